/*
 * An area node whose child areas are in son. It is exposed to the expandable menu through
 * ExpandViewEntity: the father title is this node's name, and each son title is a child's name.
 */
package com.obveria.housealliance.entity;

import com.android.widget.menu.ExpandViewEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 地区：顶级地区带着它的下级地区（son）。
 */
public class ShopCateEntity implements ExpandViewEntity, Serializable {
	private String cat_id;
	private String cat_name;
	private List<ShopCateEntity> son;

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	public List<ShopCateEntity> getSon() {
		return son;
	}

	public void setSon(List<ShopCateEntity> son) {
		this.son = son;
	}

	@Override
	public String getFatherTitle() {
		return cat_name;
	}

	@Override
	public String getSonTitle(int position) {
		// Valid only for positions below getSonCount, which is 0 when son is null.
		return son.get(position).getCat_name();
	}

	@Override
	public int getSonCount() {
		// A missing child list counts as zero children instead of failing.
		return son == null ? 0 : son.size();
	}
}
