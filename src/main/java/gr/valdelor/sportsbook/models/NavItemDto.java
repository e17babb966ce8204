/*
 * Describes one node of a navigation tree: a name, an id and a type string, a count of available
 * events, a list of EventDto and a list of child NavItemDto. initModelMap builds the field map for
 * the node, then walks both lists and initializes each element that is a BaseModelDto. Child nodes
 * therefore build their own maps recursively down the tree.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.events.EventDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NavItemDto extends BaseModelDto {
	String d;
	String i;
	String t;
	/**
	 * Boxed Integer, so getTotalAvailableEvents returns null rather than 0 when the count was
	 * never set.
	 */
	Integer to;

	ArrayList<EventDto> e;
	/**
	 * Child nodes of the same type; a null list is skipped, and an empty one yields no recursion.
	 */
	ArrayList<NavItemDto> n;


	public ArrayList<EventDto> getEvents() {
		return e;
	}

	public String getNavItemId() {
		return i;
	}

	public String getNavItemName() {
		return d;
	}

	public String getNavItemType() {
		return t;
	}

	public ArrayList<NavItemDto> getNavItems() {
		return n;
	}

	public Integer getTotalAvailableEvents() {
		return to;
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

	public void setEvents(ArrayList<EventDto> events) {
		this.e = events;
	}

	public void setNavItemId(String navItemId) {
		this.i = navItemId;
	}

	public void setNavItemName(String navItemName) {
		this.d = navItemName;
	}

	public void setNavItemType(String navItemType) {
		this.t = navItemType;
	}

	public void setNavItems(ArrayList<NavItemDto> navItems) {
		this.n = navItems;
	}

	public void setTotalAvailableEvents(Integer totalAvailableEvents) {
		this.to = totalAvailableEvents;
	}
}
