/*
 * A serializable holder for one banner or ad entry, with every field a public string. The
 * constructor sets only id and banner. The other fields stay null, except three image fields that
 * start with fixed default values until a caller overwrites them.
 */
package com.zenvirio.shopApp.bean;

import java.io.Serializable;

public class BeanBinnal implements Serializable{

	/**
	 * A fixed version id, so saved instances still read back after the class changes, as long as
	 * this value stays the same.
	 */
	private static final long serialVersionUID = 2041133541862679802L;
	public String id;
	public String banner;
	/**
	 * These defaults fill the three image fields for any instance whose data does not replace
	 * them.
	 */
	public String adImg = "http://img0.bdstatic.com/img/image/65cf597d22fb0a2d70584d9834ceec551408350929.jpg";
	public String adBigImg = "http://img0.bdstatic.com/img/image/65cf597d22fb0a2d70584d9834ceec551408350929.jpg";
	public String imgUrl = "http://h.hiphotos.baidu.com/image/pic/item/faedab64034f78f098ac2af47b310a55b3191c15.jpg";
	public String type;
	public String targetId;
	public String name;
	public String status;
	public String createUser;
	public String createTime;
	public String modifyTime;
	public String modifyUser;
	public String imgName;
	public String adUrl;
	public String P_goto_url;
	public String P_Name;
	public String adPlace;
	public String adDesc;
	public String imgClickUrl;
	public String bigImgUrl;
	public String P_Imageurl;
	
	public BeanBinnal(String id,String banner) {
		super();
		this.id = id;
		this.banner = banner;
	}

	
}
