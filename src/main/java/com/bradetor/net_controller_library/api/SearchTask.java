/*
 * Runs a search of venues, activities, competitions or PKs. The constructor posts the search type,
 * keyword, city, user position and paging values, and keeps the type. On error code 0 handler
 * picks the list entity class by the numeric search type, parses the reply into it and stores it
 * in the inherited entity field.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.model.ActivityListEntity;
import com.bradetor.net_controller_library.model.CompetitionListEntity;
import com.bradetor.net_controller_library.model.PkListEntity;
import com.bradetor.net_controller_library.model.VenueListEntity;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.ParseUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchTask extends BaseTask {
    private VenueListEntity venueListEntity;
    private ActivityListEntity activityListEntity;
    private CompetitionListEntity competitionListEntity;
    private PkListEntity pkListEntity;
    /**
     * Kept as the raw string; it is converted only when the reply arrives, to choose the parser.
     */
    private final String searchType;

    public SearchTask(String search_type, String check_name, String cityId, String userLat, String userLon, String per_page, String page) {
        searchType = search_type;
        addPostParams("search_type", search_type);
        addPostParams("check_name", check_name);
        addPostParams("city_id", cityId);
        addPostParams("per_page", per_page);
        addPostParams("page", page);
        addPostParams("userLat", userLat);
        addPostParams("userLon", userLon);
    }

    @Override
    protected void handler(JSONObject response) {
        int errorCode;
        try {
            LogHelper.print("==SearchTask" + response.toString(2));
            // getInt throws when error_code is missing; the catch prints the trace and entity
            // stays unset, as it does for any nonzero code.
            errorCode = response.getInt("error_code");
            if (errorCode == 0) {
                // 0 venue, 1 activity, 2 competition, 3 pk
                switch (ParseUtil.stoi(searchType)) {
                    case 0:
                        entity = venueListEntity = new VenueListEntity();
                        venueListEntity.parse(response);
                        break;
                    case 1:
                        entity = activityListEntity = new ActivityListEntity();
                        activityListEntity.parse(response);
                        break;
                    case 2:
                        entity = competitionListEntity = new CompetitionListEntity();
                        competitionListEntity.parse(response);
                        break;
                    case 3:
                        entity = pkListEntity = new PkListEntity();
                        pkListEntity.parse(response);
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        return UrlMaker.search();
    }
}
