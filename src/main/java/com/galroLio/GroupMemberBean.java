/*
 * Row model for the venue picker that pairs one cached venue item with the group label
 * ActivityAddFriends.filledData gives it: "HOT", a single letter A–Z, or "#". The picker's sidebar
 * lookup and pinned header read that label.
 */
package com.galroLio;

import com.bradetor.net_controller_library.model.VenueListCacheEntity;

public class GroupMemberBean {
	private VenueListCacheEntity.VenueListCacheItemEntity venueListCacheItemEntity;
	private String sortLetters; // 显示数据拼音的首字母

	public VenueListCacheEntity.VenueListCacheItemEntity getVenueListCacheItemEntity() {
		return venueListCacheItemEntity;
	}

	public void setVenueListCacheItemEntity(
			VenueListCacheEntity.VenueListCacheItemEntity venueListCacheItemEntity) {
		this.venueListCacheItemEntity = venueListCacheItemEntity;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
