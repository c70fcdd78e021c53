/*
 * Maps one backend fact object to a row of the facts table; keys the JSON carries beyond these
 * fields are skipped.
 */
package pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An interesting fact of the backend, stored keyed by its id.
 */
@DatabaseTable(tableName = "facts")
@JsonIgnoreProperties(ignoreUnknown = true)
public class FactsPojo {

    @DatabaseField(id = true)
    @JsonProperty
    private String id;

    @DatabaseField
    private String title;

    @DatabaseField
    private String message;

    @DatabaseField
    private String file;

    @DatabaseField
    private String images;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getFile() {
        return file;
    }

    /**
     * file is the only field with a setter, so it is the one callers can change after loading.
     */
    public void setFile(String file) {
        this.file = file;
    }

    public String getImages() {
        return images;
    }
}
