/*
 * Maps a backend tip, with its title, message and images, to the tips table, skipping unknown JSON
 * keys.
 */
package pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A tip of the backend, stored keyed by its id.
 */
@DatabaseTable(tableName = "tips")
@JsonIgnoreProperties(ignoreUnknown = true)
public class TipsPojo {

    @DatabaseField(id = true)
    @JsonProperty
    private String id;

    @DatabaseField
    private String title;

    @DatabaseField
    private String message;

    @DatabaseField
    private String images;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImages() {
        return images;
    }
}
