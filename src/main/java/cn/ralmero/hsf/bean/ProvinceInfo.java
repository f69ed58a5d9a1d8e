/*
 * Pairs a province name with its cities; getCityList returns the stored list itself, not a copy.
 */
package cn.ralmero.hsf.bean;

import java.util.List;

/**
 * A province of assets/city.json with its cities.
 */
public class ProvinceInfo {

    private String provinceName;
    private List<CityInfo> cityList;

    public String getProvinceName() {
        return provinceName;
    }

    public List<CityInfo> getCityList() {
        return cityList;
    }

    /**
     * Static nested, so a city needs no enclosing province instance.
     */
    public static class CityInfo {

        private String cityName;

        public String getCityName() {
            return cityName;
        }
    }
}
