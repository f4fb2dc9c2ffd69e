package parser;

import model.MediaData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads the media items (id, image url) of a page of the social network's feed. */
public class MediaParser {
    public ArrayList<MediaData> parse(JSONObject json) {
        ArrayList<MediaData> media = new ArrayList<>();
        JSONArray items = json.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                media.add(new MediaData(item.optString("id"), item.optString("image_url")));
            }
        }
        return media;
    }
}
