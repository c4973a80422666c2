/*
 * Holds the contest list as the API returns it. Nested ListEntity rows are read through getters
 * only, except rows the app builds itself with local(), which carry a drawable instead of server
 * data.
 */
package library.caldania.activity.model;

import java.util.List;

/**
 * The list of contests.
 */
public class ActivityResp {
    /**
     * Whether the server accepted the request; ActivityListRunnable treats false as a failure.
     */
    private boolean result;
    private List<ListEntity> list;

    public boolean isResult() {
        return result;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private String id;
        private String title;
        private String summary;
        private String status;
        private String joinCount;
        private String startTime;
        private String endTime;
        /**
         * Kept in snake case, matching its getter getProject_type.
         */
        private String project_type;
        private String showimg;
        /**
         * Up to three thumbnails of works.
         */
        private List<String> image;
        /**
         * A local poster drawable for rows the app adds itself; -1 for rows from the server.
         */
        private transient int showingRes = -1;

        /**
         * A row the app adds itself, shown with the local poster showingRes.
         */
        public static ListEntity local(String title, String summary, String projectType, int showingRes) {
            // Only title, summary, project type and poster are set; id, status, times, showimg and
            // image stay null for such rows.
            ListEntity entity = new ListEntity();
            entity.title = title;
            entity.summary = summary;
            entity.project_type = projectType;
            entity.showingRes = showingRes;
            return entity;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getStatus() {
            return status;
        }

        public String getJoinCount() {
            return joinCount;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getProject_type() {
            return project_type;
        }

        public String getShowimg() {
            return showimg;
        }

        public List<String> getImage() {
            return image;
        }

        /**
         * Stays -1 unless local() set it, so a caller can tell the two kinds of row apart.
         */
        public int getShowingRes() {
            return showingRes;
        }
    }
}
