/*
 * Holds a list of WordPressData. The field has no @SerializedName, so Gson binds it to the JSON
 * key "data" by the field's own name.
 */
package com.zaldetia.linko.models.WordPressModels;

import java.util.List;

public class WordPressMain {

    private List<WordPressData> data;

    public WordPressMain(List<WordPressData> data) {
        this.data = data;
    }

    public List<WordPressData> getData() {
        return data;
    }

    public void setData(List<WordPressData> data) {
        this.data = data;
    }
}
