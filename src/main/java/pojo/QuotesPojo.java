/*
 * Maps a backend quote to the quotes table, keeping only its id and images.
 */
package pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A quote of the backend's get_quotes list, stored keyed by its id.
 */
@DatabaseTable(tableName = "quotes")
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuotesPojo {

    @DatabaseField(id = true)
    @JsonProperty
    private String id;

    @DatabaseField
    private String images;

    public String getImages() {
        return images;
    }
}
