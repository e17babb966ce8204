/*
 * Stores what a stream needs: a fixture id, a source URL, a provider number, a token and two
 * boolean flags. Its fields are private, and several getters differ from their field names, for
 * example getSourceUrl returns url and getStreamProvider returns pid. initModelMap rebuilds the
 * field map, but since every field is a boolean, int or String, the nested walk finds nothing to
 * initialize.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * DTO class for live stream model.
 */
public class LiveStreamDto extends BaseModelDto {

    private boolean b;
    private String fixtureId;
    private String url;

    private boolean v4;

    /**
     * Provider number returned by getStreamProvider; as a primitive int it reads 0 until assigned,
     * so 0 cannot be told apart from unset.
     */
    private int pid;

    private String token;

    public String getFixtureId() {
        return fixtureId;
    }

    public String getSourceUrl() {
        return url;
    }

    public int getStreamProvider() {
        return pid;
    }

    public String getToken() {
        return token;
    }

    @Override
    public void initModelMap() {
        if (mModelMap == null) {
            mModelMap = new HashMap<>();
        }

        try {
            mModelMap = AppUtils.toFieldMap(LiveStreamDto.this);
            for (Map.Entry<String, Object> entry : mModelMap.entrySet()) {

                if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                } else if (entry.getValue() instanceof ArrayList && entry.getValue() != null) {
                    for (Object listObject : (ArrayList<BaseModelDto>) entry.getValue()) {
                        if (listObject instanceof BaseModelDto) {
                            ((BaseModelDto) listObject).initModelMap();
                        }
                    }
                }

            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public boolean isB() {
        return b;
    }

    public boolean needsV4() {
        return v4;
    }

    public void setB(boolean b) {
        this.b = b;
    }

    public void setFixtureId(String fixtureId) {
        this.fixtureId = fixtureId;
    }

    public void setSourceUrl(String sourceUrl) {
        this.url = sourceUrl;
    }

    public void setStreamProvider(int streamProvider) {
        this.pid = streamProvider;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
