/*
 * Wraps one page of loaded data with the last id and an optional total count, and answers whether
 * more may follow based on whether the page is empty.
 */
package com.pf.babytingrapidly.ui.common;

import java.util.List;

public class KPLoadMoreData<T>{
	private T data;
	private long totalCount = 0;
	private long lastId = 0;
	
	public KPLoadMoreData(T data, long lastId) {
		super();
		this.data = data;
		this.lastId = lastId;
	}

	public KPLoadMoreData(T data, long lastId, long totalCount) {
		super();
		this.data = data;
		this.lastId = lastId;
		this.totalCount = totalCount;
	}
	
	/**
	 * A null list counts as having more; only a non-null empty list returns false.
	 */
	public static boolean hasMore(List data){
		return data == null || data.size() > 0;
	}
	
	
	public boolean hasMore(){
		boolean result = true;
		// Data that is not a List, null included, always reports more; only an empty List stops
		// paging.
		if(data instanceof List){
			if(((List) data).size() == 0){
				result = false;
			}
		}
		
		return result;
	}
	
	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	public long getLastId() {
		return lastId;
	}

	public void setLastId(long lastId) {
		this.lastId = lastId;
	}
	
	
}
