/*
 * Holds three nested levels of region data, where each level keeps a list of the next. Each level
 * returns its name as picker text through IPickerViewData, so a picker can show any level's items
 * as their names. A province holds cities, a city holds the CountryBean level, and that innermost
 * level has no list below it.
 */
package com.ralratro.app.patriarch.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 省市区数据（由 CityXmlUtils 从 R.xml.city 解析），三级都给选择器提供显示文字
 */
public class Province {
    /**
     * Null until setProvince runs, and getProvince returns this same list object, so changes made
     * through it are seen by every holder.
     */
    private List<ProvinceBean> province;

    public List<ProvinceBean> getProvince() {
        return province;
    }

    public void setProvince(List<ProvinceBean> province) {
        this.province = province;
    }

    /**
     * A province with its code, id, name and city list; only its name reaches the picker.
     */
    public static class ProvinceBean implements IPickerViewData {
        private String code;
        private String id;
        private String name;
        private List<CityBean> city;

        public void setCode(String code) {
            this.code = code;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CityBean> getCity() {
            return city;
        }

        public void setCity(List<CityBean> city) {
            this.city = city;
        }

        /**
         * Returns name unchanged, so the picker label is exactly the stored name, or null if none
         * was set.
         */
        @Override
        public String getPickerViewText() {
            return name;
        }

        /**
         * A city inside a province, with the same fields plus its own list of the third level.
         */
        public static class CityBean implements IPickerViewData {
            private String code;
            private String id;
            private String name;
            private List<CountryBean> country;

            public void setCode(String code) {
                this.code = code;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<CountryBean> getCountry() {
                return country;
            }

            public void setCountry(List<CountryBean> country) {
                this.country = country;
            }

            @Override
            public String getPickerViewText() {
                return name;
            }

            /**
             * Innermost level: only code, id and name, with nothing nested under it.
             */
            public static class CountryBean implements IPickerViewData {
                private String code;
                private String id;
                private String name;

                public void setCode(String code) {
                    this.code = code;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                @Override
                public String getPickerViewText() {
                    return name;
                }
            }
        }
    }
}
