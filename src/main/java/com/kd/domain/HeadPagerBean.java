/*
 * Holds a flag string and a list of PagerBean entries, each entry with ten text fields; both
 * classes only store values and print them.
 */
package com.kd.domain;

import java.util.List;

public class HeadPagerBean {

    public String is_train;

    /**
     * Prints only pic_list, through each PagerBean's own toString; is_train is left out of the
     * text.
     */
    @Override
    public String toString() {
        return "HeadPagerBean{" +
                "pic_list=" + pic_list +
                '}';
    }

    public List<PagerBean> pic_list;

    /**
     * Inner, not static, so each entry needs an enclosing HeadPagerBean instance.
     */
    public class PagerBean {
        public String id;
        public String name;
        public String pimage;
        public String pimage_c;
        public String pdesc;
        public String psort;
        public String act_id;
        public String ptype;
        public String act_url;
        public String pic_url;

        @Override
        public String toString() {
            return "PagerBean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", pimage='" + pimage + '\'' +
                    ", pimage_c='" + pimage_c + '\'' +
                    ", pdesc='" + pdesc + '\'' +
                    ", psort='" + psort + '\'' +
                    ", act_id='" + act_id + '\'' +
                    ", ptype='" + ptype + '\'' +
                    ", act_url='" + act_url + '\'' +
                    ", pic_url='" + pic_url + '\'' +
                    '}';
        }
    }
}
