/*
 * Response model extending BaseData that carries an InfoDTO with three typed lists (ad apps, floor
 * sites and sites), an untyped lists field and a request id. FloorSiteListDTO and SiteListDTO
 * declare no members; they only give nested names to FloorSiteListFahter and SiteListDTOFather,
 * whose fields and accessors they inherit.
 */
package com.fendatro.advert.common.data;

import com.fendatro.advert.common.net.model.BaseData;

import java.util.List;

public class InitBean extends BaseData {

    private InfoDTO info;
    /**
     * Wildcard element type, so readers receive elements only as Object and must cast; setLists
     * accepts a list of any element type.
     */
    private List<?> lists;
    private String requestId;

    public InfoDTO getInfo() {
        return info;
    }

    public void setInfo(InfoDTO info) {
        this.info = info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Static nested container whose three list fields are null until set, so callers of getAdList,
     * getSiteList and getFloorSiteList must null-check.
     */
    public static class InfoDTO {
        private List<AdListDTO> ad_list;
        private List<FloorSiteListDTO> floor_site_list;
        private List<SiteListDTO> site_list;

        public List<AdListDTO> getAdList() {
            return ad_list;
        }

        public void setAdList(List<AdListDTO> adList) {
            this.ad_list = adList;
        }

        public List<SiteListDTO> getSiteList() {
            return site_list;
        }

        public void setSiteList(List<SiteListDTO> siteList) {
            this.site_list = siteList;
        }

        public List<FloorSiteListDTO> getFloorSiteList() {
            return floor_site_list;
        }

        public void setFloorSiteList(List<FloorSiteListDTO> floor_site_list) {
            this.floor_site_list = floor_site_list;
        }

        /**
         * Empty subclass; all fields and accessors come from FloorSiteListFahter.
         */
        public static class FloorSiteListDTO extends FloorSiteListFahter{
        }

        public static class SiteListDTO extends SiteListDTOFather{
        }

        /**
         * One ad app entry with id, game id, type, app id and app name, all strings and null until
         * set.
         */
        public static class AdListDTO {

            private String id;
            private String game_id;
            private String ad_type;
            private String ad_appid;
            private String ad_app_name;

            public String getGameId() {
                return game_id;
            }

            public void setGameId(String gameId) {
                this.game_id = gameId;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAdType() {
                return ad_type;
            }

            public void setAdType(String adType) {
                this.ad_type = adType;
            }

            public String getAdAppName() {
                return ad_app_name;
            }

            public void setAdAppName(String adAppName) {
                this.ad_app_name = adAppName;
            }


            public String getAdAppid() {
                return ad_appid;
            }

            public void setAdAppid(String adAppid) {
                this.ad_appid = adAppid;
            }
        }



    }
}
