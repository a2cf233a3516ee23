package com.bradetor.net_controller_library.model;

/**
 * Parameters of the venue list request. The filter and paging fields come from BookListParams;
 * this adds the venue the HOT list is asked about.
 */
public class VenueListParams extends BookListParams {

    private int venueId;
    private String venueName;
    private String venueTypeName;
    private String coverImage;
    /** Lowest price as shown in the list, separate from the numeric lowPrice filter. */
    private String low_Price;

    public int getVenueId() {
        return venueId;
    }

    public void setVenueId(int venueId) {
        this.venueId = venueId;
    }

    public String getVenueName() {
        return venueName;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public String getVenueTypeName() {
        return venueTypeName;
    }

    public void setVenueTypeName(String venueTypeName) {
        this.venueTypeName = venueTypeName;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getLow_Price() {
        return low_Price;
    }

    public void setLow_Price(String low_Price) {
        this.low_Price = low_Price;
    }
}
