/*
 * Pairs a result code with a list of Teach entries, each holding id, level, crowd, list image and
 * price as strings.
 */
package com.kd.domain;

import java.util.List;

public class TeachBean {

    public int error_code;

    /**
     * Entries are non-static inner objects, so each one needs an enclosing TeachBean to exist.
     */
    public List<Teach> list;

    @Override
    public String toString() {
        return "TeachBean{" +
                "error_code=" + error_code +
                ", list=" + list +
                '}';
    }

    public class Teach {
        public String id;
        public String level;
        public String crowd;
        public String list_image;
        public String price;

        /**
         * Prints all five fields in single quotes, so an unset field shows as 'null'.
         */
        @Override
        public String toString() {
            return "BookBean{" +
                    "id='" + id + '\'' +
                    ", level='" + level + '\'' +
                    ", crowd='" + crowd + '\'' +
                    ", list_image='" + list_image + '\'' +
                    ", price='" + price + '\'' +
                    '}';
        }
    }
}
