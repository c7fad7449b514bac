/*
 * Parses the bundled city XML into a province → city → area tree and shows it in a three-level
 * picker. read() runs the parse once on a one-thread executor. The parse fills the Province object
 * and the two nested lists that the picker needs. showChooseAreaDialog then feeds those lists to
 * the picker. Its selection handler maps the three chosen indices back to beans for the listener.
 * Because the lists are filled on the worker thread, the picker has entries only after that parse
 * has finished. The last chosen indices are kept, so the next dialog opens on the previous choice.
 */
package com.ralratro.app.patriarch.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ralratro.app.common.App;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.bean.Province;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 功能描述 ：解析地址数据
 */
public final class CityXmlUtils {
    /**
     * Receives the chosen province, city and area beans. It may stay null, and then a selection is
     * simply not reported.
     */
    private OnSelectedCityListener onSelectedCityListener;
    // 选择的省份位置索引
    private int provinceSelectedIndex = 0;
    /**
     * 选择的城市位置索引
     */
    private int citySelectedIndex = 0;
    /**
     * 选择的地域位置索引
     */
    private int areaSelectedIndex = 0;
    /**
     * 城市列表
     */
    private ArrayList<ArrayList<Province.ProvinceBean.CityBean>> mCityList = new ArrayList<>();
    /**
     * 区域列表
     */
    private ArrayList<ArrayList<ArrayList<Province.ProvinceBean.CityBean.CountryBean>>> mAreaList = new ArrayList<>();
    /**
     * Call read() once per instance: the parser is closed after the parse, and the worker thread
     * is shut down.
     */
    private XmlResourceParser parser = App.getInstance().getResources().getXml(R.xml.city);
    /**
     * 单线程池，创建一个容量为1的线程
     */
    private ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
    /**
     * Holds the parsed province list, and getProvince returns it for the picker and the selection
     * handler.
     */
    private Province province = new Province();

    public void setOnSelectedCityListener(OnSelectedCityListener onSelectedCityListener) {
        this.onSelectedCityListener = onSelectedCityListener;
    }

    /**
     * 读取数据
     */
    public void read() {
        // The parse runs off the calling thread, so read() returns at once, before any data is
        // ready.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                startRead();
            }
        });
        // The worker ends once the parse is done.
        executor.shutdown();
    }

    /**
     * Walks the pull-parser events and builds the tree by nesting. A province start tag opens a
     * new city list, a city start tag opens a new area list, and each end tag attaches the
     * finished bean to its parent list. This only works if the XML nests country inside city and
     * city inside province.
     */
    private void startRead() {
        Province.ProvinceBean provinceBean = null;
        Province.ProvinceBean.CityBean cityBean = null;
        Province.ProvinceBean.CityBean.CountryBean countryBean = null;
        List<Province.ProvinceBean> provinceList = new ArrayList<>();
        List<Province.ProvinceBean.CityBean> cityList = null;
        List<Province.ProvinceBean.CityBean.CountryBean> areaList = null;
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        // The root "cities" tag has no place attributes, so it is skipped before
                        // the attributes are read by position.
                        if (!"cities".equals(name)) {
                            // Attributes are read by position, not by name: index 0 is the code, 1
                            // the id and 2 the place name. Every province, city and country tag
                            // must list them in that order.
                            String code = parser.getAttributeValue(0);
                            String id = parser.getAttributeValue(1);
                            String placeName = parser.getAttributeValue(2);
                            if ("province".equals(name)) {
                                provinceBean = new Province.ProvinceBean();
                                // A fresh city list per province keeps each province's cities
                                // apart, and it is attached to the province at the end tag.
                                cityList = new ArrayList<>();
                                provinceBean.setName(placeName);
                                provinceBean.setCode(code);
                                provinceBean.setId(id);
                            } else if ("city".equals(name)) {
                                // A fresh area list per city, attached to the city at its end tag.
                                areaList = new ArrayList<>();
                                cityBean = new Province.ProvinceBean.CityBean();
                                cityBean.setName(placeName);
                                cityBean.setCode(code);
                                cityBean.setId(id);
                            } else if ("country".equals(name)) {
                                countryBean = new Province.ProvinceBean.CityBean.CountryBean();
                                countryBean.setName(placeName);
                                countryBean.setCode(code);
                                countryBean.setId(id);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = parser.getName();
                        if ("province".equals(name)) {
                            // The province gets its city list and joins the result only at its end
                            // tag, so the bean is complete when added.
                            provinceBean.setCity(cityList);
                            provinceList.add(provinceBean);
                        } else if ("city".equals(name)) {
                            cityBean.setCountry(areaList);
                            cityList.add(cityBean);
                        } else if ("country".equals(name)) {
                            // A country is added at its end tag to the area list of the city it
                            // sits in.
                            areaList.add(countryBean);
                        }
                        break;
                    default:
                        break;
                }
                // Advances to the next event; the loop stops at END_DOCUMENT.
                eventType = parser.next();
            }
        } catch (Exception e) {
            // If the parse throws, the loop stops, and whatever provinces were completed so far
            // are still stored below.
            e.printStackTrace();
        }
        // The parser is closed after one pass, so a second read() on the same instance cannot
        // parse again.
        parser.close();
        province.setProvince(provinceList);
        // The picker lists are built only when empty, so the tree is not added a second time. For
        // province i, mCityList.get(i) holds its cities, and mAreaList.get(i).get(j) holds the
        // areas of its city j.
        if (mCityList.size() == 0) {
            for (int i = 0; i < getProvince().getProvince().size(); i++) {
                ArrayList<Province.ProvinceBean.CityBean> arrayCity = new ArrayList<>();
                ArrayList<ArrayList<Province.ProvinceBean.CityBean.CountryBean>> arrayArea = new ArrayList<>();
                for (int j = 0; j < getProvince().getProvince().get(i).getCity().size(); j++) {
                    arrayCity.add(getProvince().getProvince().get(i).getCity().get(j));
                    // Each city's area list is copied into a new ArrayList, because the picker's
                    // nested lists are typed as ArrayList.
                    ArrayList<Province.ProvinceBean.CityBean.CountryBean> cityAreas = new ArrayList<>(getProvince().getProvince().get(i).getCity().get(j).getCountry());
                    arrayArea.add(cityAreas);
                }
                mCityList.add(arrayCity);
                mAreaList.add(arrayArea);
            }
        }
    }

    /**
     * 显示省市区
     */
    public void showChooseAreaDialog(Context context) {
        // Builds the three-level picker. The confirm handler gets the index chosen at each level,
        // for example options1=2, options2=0 and options3=5.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The chosen indices are saved so that setSelectOptions opens the next dialog on
                // this choice.
                provinceSelectedIndex = options1;
                citySelectedIndex = options2;
                areaSelectedIndex = options3;
                // 创建空省份对象
                Province.ProvinceBean selectedProvince = null;
                // 创建空城市对象
                Province.ProvinceBean.CityBean selectedCity = null;
                // 创建空区域对象
                Province.ProvinceBean.CityBean.CountryBean selectedCountry = null;
                // 确定好对象
                if (getProvince().getProvince().size() > 0) {
                    // Each level is resolved only when its list is non-empty, so a level with no
                    // entries yields null rather than an index error. With 2/0/5 this is province
                    // list item 2, then mCityList.get(2).get(0), then
                    // mAreaList.get(2).get(0).get(5).
                    selectedProvince = getProvince().getProvince().get(options1);
                }
                if (mCityList.size() > 0 && mCityList.get(options1).size() > 0) {
                    selectedCity = mCityList.get(options1).get(options2);
                }
                if (mAreaList.size() > 0 && mAreaList.get(options1).size() > 0 && mAreaList.get(options1).get(options2).size() > 0) {
                    selectedCountry = mAreaList.get(options1).get(options2).get(options3);
                }
                String provinceTx = getProvince().getProvince().size() > 0 ?
                        getProvince().getProvince().get(options1).getPickerViewText() : "";
                String city = mCityList.size() > 0 && mCityList.get(options1).size() > 0 ?
                        mCityList.get(options1).get(options2).getName() : "";
                String area = mAreaList.size() > 0 && mAreaList.get(options1).size() > 0 && mAreaList.get(options1).get(options2).size() > 0 ?
                        mAreaList.get(options1).get(options2).get(options3).getName() : "";
                // The listener gets the three beans, and any of them can be null when its level
                // had no data.
                if (onSelectedCityListener != null) {
                    onSelectedCityListener.onSelected(selectedProvince, selectedCity, selectedCountry);
                }
            }
        })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setDividerColor(AppUtils.getIdColor(R.color.colorEEEEEE))
                .setTextColorCenter(AppUtils.getIdColor(R.color.color333333))
                .setSubmitColor(AppUtils.getIdColor(R.color.color0267CF))
                .setBgColor(AppUtils.getIdColor(R.color.colorFFFFFF))
                .setTitleBgColor(AppUtils.getIdColor(R.color.colorFFFFFF))
                .setSubCalSize(15)
                .setCancelColor(AppUtils.getIdColor(R.color.color999999))
                .setContentTextSize(19)
                .setSelectOptions(provinceSelectedIndex, citySelectedIndex, areaSelectedIndex)
                .build();
        // The province list fills the first wheel, and the nested city and area lists fill the
        // second and third, indexed as built in startRead.
        pvOptions.setPicker(getProvince().getProvince(), mCityList, mAreaList);
        pvOptions.show();
    }

    /**
     * 获取省市区对象数据
     *
     * @return
     */
    public Province getProvince() {
        // Returns the shared Province object, whose list stays empty until the background parse
        // sets it.
        return province;
    }

    /**
     * Called on confirm with the chosen beans, any of which may be null for a level without
     * entries.
     */
    public interface OnSelectedCityListener {
        void onSelected(Province.ProvinceBean selectedProvince, Province.ProvinceBean.CityBean selectedCity,
                        Province.ProvinceBean.CityBean.CountryBean selectedCountry);
    }
}
