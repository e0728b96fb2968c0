/*
 * Models a three-level picker tree: a named entry holds CityBean children, each with a name and a
 * list of area strings. The picker label is the top-level name.
 */
package com.melridor.dreamer.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class JsonBean implements IPickerViewData {

    private String name;
    /**
     * The field is named city but its accessors say CityList, so mapping by field name and mapping
     * by getters see different names.
     */
    private List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    public String getName() {
        return name;
    }

    public void setCityList(List<CityBean> city) {
        this.city = city;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class CityBean {

        private String name;
        private List<String> area;

        public List<String> getArea() {
            return area;
        }

        public String getName() {
            return name;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public JsonBean() {

    }

    /**
     * Returns name unchanged, so a null name gives a null label.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }
}
