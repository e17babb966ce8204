/*
 * Holds the top level of a navigation list as an ArrayList of NavItemDto. initModelMap builds this
 * object's field map and then each item's. Each NavItemDto in turn walks its own child items and
 * events, so one call here initializes the whole tree.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OpCouponDto extends BaseModelDto {
	/**
	 * Null until setNavItems is called; a null list matches neither branch in initModelMap.
	 */
	ArrayList<NavItemDto> n;

	public ArrayList<NavItemDto> getNavItems() {
		return n;
	}

	@Override
	public void initModelMap() {
		if ( mModelMap == null ) {
			mModelMap = new HashMap<>();
		}
		try {
			mModelMap = AppUtils.toFieldMap( this );
			for ( Map.Entry entry : mModelMap.entrySet() ) {
				if ( entry.getValue() != null && entry.getValue() instanceof BaseModelDto ) {
					BaseModelDto dto = (BaseModelDto) entry.getValue();
					dto.initModelMap();
				} else if ( entry.getValue() instanceof ArrayList && entry.getValue() != null ) {
					ArrayList arrayList = (ArrayList) entry.getValue();
					for ( Object o : arrayList ) {
						if ( o instanceof BaseModelDto ) {
							((BaseModelDto) o).initModelMap();
						}
					}
				}
			}
		} catch( Exception e ) {
			AppUtils.logException( e );
		}
	}

	public void setNavItems(ArrayList<NavItemDto> navItems) {
		this.n = navItems;
	}
}
