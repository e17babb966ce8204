/*
 * Generic response envelope: the payload of type T travels with country-ban, error, expiry, header
 * and maintenance data. Each is held in a field whose plain getter and setter store and return the
 * reference as given, with no checks.
 */
package common.models;

import java.util.ArrayList;
import java.util.Map;

public class BaseResponse<T> {
    /**
     * Fields are package-private, so other classes in common.models can read or write them without
     * going through the accessors.
     */
    CountryBanDto cb;
    T d;
    ErrorDataDto ed;
    ArrayList<String> e;
    long x;
    Map<String, String> h;
    MaintenanceDto m;

    public CountryBanDto getCountryBan() {
        return cb;
    }

    public T getData() {
        return d;
    }

    public ErrorDataDto getErrorsData() {
        return ed;
    }

    public ArrayList<String> getErrorsList() {
        return e;
    }

    public long getExpiration() {
        return x;
    }

    public Map<String, String> getHeaders() {
        return h;
    }

    public MaintenanceDto getMaintenance() {
        return m;
    }

    public void setCountryBan(CountryBanDto countryBanDto) {
        cb = countryBanDto;
    }

    public void setData(T data) {
        d = data;
    }

    public void setErrorsData(ErrorDataDto errorDataDto) {
        ed = errorDataDto;
    }

    public void setErrorsList(ArrayList<String> arrayList) {
        e = arrayList;
    }

    public void setExpiration(long expiration) {
        x = expiration;
    }

    public void setHeaders(Map<String, String> map) {
        h = map;
    }

    public void setMaintenance(MaintenanceDto maintenanceDto) {
        m = maintenanceDto;
    }

}
