/*
 * One banner page holding the address of the picture its pager view loads.
 */
package com.fs.vizsky.callplane.user.banner.entity;

/**
 * One banner page: the address of its picture.
 */
public class BannerItem {
	public String imgUrl;
}
