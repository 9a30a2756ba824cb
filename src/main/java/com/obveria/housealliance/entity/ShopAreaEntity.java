package com.obveria.housealliance.entity;

import com.android.widget.menu.ExpandViewEntity;

/**
 * Adapts an id and name pair to ExpandViewEntity: the name is exposed as the top-level title and
 * no child items are reported.
 */
public class ShopAreaEntity implements ExpandViewEntity {
    private String id;
    private String yz_mname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getYz_mname() {
        return yz_mname;
    }

    public void setYz_mname(String yz_mname) {
        this.yz_mname = yz_mname;
    }

    @Override
    public String getFatherTitle() {
        return yz_mname;
    }

    @Override
    public String getSonTitle(int position) {
        // Returns null for every position, matching getSonCount's count of zero.
        return null;
    }

    @Override
    public int getSonCount() {
        return 0;
    }
}
