/*
 * Carries the settings of one PDF report request between GWT client and server: a name, an ssn, a
 * numeric report type, a sort column with direction, and the ClientBlock entries to print. As
 * IsSerializable, every field travels over RPC.
 */
package com.mimedex.se.bif.block.web.client.bean;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.List;

public class BlockPdfJob implements IsSerializable {
	private String 				name;
	private String 				ssn;
	private Integer 				reportType;
	private String 				sortColumn;
	private Boolean 				isAscending;
	private List<ClientBlock> 	blocks;
		
	/**
	 * Gives every field a non-null default except sortColumn, so the job starts with an empty,
	 * addable block list.
	 */
	public BlockPdfJob() {
		name 	= "";
		ssn		= "";
		reportType = 0;
		sortColumn = null;
		isAscending = false;
		blocks 	= new ArrayList<ClientBlock>();
	}

	public BlockPdfJob(String name, String ssn, Integer reportType, String sortColumn, Boolean isAscending) {
		this.name 	= name;
		this.ssn	= ssn;
		this.reportType = reportType;
		this.sortColumn = sortColumn;
		this.isAscending = isAscending;
		// Only the block list does not come from the arguments; callers fill it through
		// getBlocks() or replace it with setBlocks().
		blocks = new ArrayList<ClientBlock>();
	}
	
	public List<ClientBlock> getBlocks() {
		return blocks;
	}
	
	public void setBlocks(List<ClientBlock> blocks) {
		this.blocks = blocks;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getSsn() {
		return ssn;
	}
	
	public void setSsn(String ssn) {
		this.ssn = ssn;
	}

	public Integer getReportType() {
		return reportType;
	}

	public void setReportType(Integer reportType) {
		this.reportType = reportType;
	}

	public String getSortColumn() {
		return sortColumn;
	}

	public void setSortColumn(String sortColumn) {
		this.sortColumn = sortColumn;
	}

	public Boolean getIsAscending() {
		return isAscending;
	}

	public void setIsAscending(Boolean isAscending) {
		this.isAscending = isAscending;
	}
	
	

}
