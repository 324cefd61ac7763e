/*
 * Plain holder of two integer counters, story and venue.
 */
package ixnodor.com.cn.model;

public class Data_update {

    private int story;
    private int venue;

    public int getStory() {
        return story;
    }

    public void setStory(int story) {
        this.story = story;
    }

    public int getVenue() {
        return venue;
    }

    public void setVenue(int venue) {
        this.venue = venue;
    }
}
