/*
 * Holds a link as a title and a URL string, exposed through getters and setters. initModelMap
 * builds its field map; both fields are Strings, so neither recursion branch runs.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NotesLinkDto extends BaseModelDto {
	String t;
	String u;

	public String getLinkTitle() {
		return t;
	}

	public String getLinkUrl() {
		return u;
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
			// A failure in toFieldMap is logged and swallowed; if mModelMap was null before the
			// call, it is left as the empty HashMap created above.
			AppUtils.logException( e );
		}
	}

	public void setLinkTitle(String linkTitle) {
		this.t = linkTitle;
	}

	public void setLinkUrl(String linkUrl) {
		this.u = linkUrl;
	}
}
