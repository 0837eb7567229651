package triad.amazon.adoreare.models;

/**
 * One competition entry as the competition list fills it by hand from the server's keys; the
 * field names are the list's column slots, not the server's keys.
 */
public class CompetitionListModel {

    public class Data {
        private String chromecast, speakers, tablet, am_name, am_code, store_code, store_name, week;

        public String getChromecast() { return chromecast; }

        public void setChromecast(String chromecast) { this.chromecast = chromecast; }

        public String getSpeakers() { return speakers; }

        public void setSpeakers(String speakers) { this.speakers = speakers; }

        public String getTablet() { return tablet; }

        public void setTablet(String tablet) { this.tablet = tablet; }

        public String getAm_name() { return am_name; }

        public void setAm_name(String am_name) { this.am_name = am_name; }

        public String getAm_code() { return am_code; }

        public void setAm_code(String am_code) { this.am_code = am_code; }

        public void setStore_code(String store_code) { this.store_code = store_code; }

        public void setStore_name(String store_name) { this.store_name = store_name; }

        public String getWeek() { return week; }

        public void setWeek(String week) { this.week = week; }
    }
}
