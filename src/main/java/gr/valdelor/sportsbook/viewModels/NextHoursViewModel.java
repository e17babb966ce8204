/*
 * Holds a next-hours DTO and a public expanded flag, which has a getter but no setter, so callers
 * write the field directly.
 */
package gr.valdelor.sportsbook.viewModels;

import gr.valdelor.sportsbook.models.NextHoursDto;

public class NextHoursViewModel {
    public NextHoursDto nextHours;
    public boolean expanded;

    public NextHoursViewModel(NextHoursDto model) {
        this.nextHours = model;
    }

    public NextHoursDto getNextHours() {
        return this.nextHours;
    }

    public boolean isExpanded() {
        return expanded;
    }
}
