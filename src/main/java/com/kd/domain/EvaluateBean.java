/*
 * Holds an evaluation-list response: an error code, a warning record of eight text fields, and a
 * list of entries. Each entry carries order and venue details, a list of teacher records, and two
 * fields, eval_num and comment_list, typed as Object. The setters for those two keep the value
 * only when it is a String or a List and otherwise leave the old value in place, so readers must
 * check the runtime type with instanceof before use. The three nested classes are inner, not
 * static, so each instance is tied to an enclosing EvaluateBean.
 */
package com.kd.domain;

import java.io.Serializable;
import java.util.List;

public class EvaluateBean {

    /**
     * Null until set; every field in this outer class defaults to null except error_code, which
     * defaults to 0.
     */
    public WarningEntity warning;
    public int error_code;
    public List<ListEntity> list;

    public void setWarning(WarningEntity warning) {
        this.warning = warning;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public WarningEntity getWarning() {
        return warning;
    }

    public int getError_code() {
        return error_code;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * Holds eight String fields with plain setters and getters; none of them is parsed or combined
     * here.
     */
    public class WarningEntity {

        public String foot_0;
        public String is_all;
        public String order_0;
        public String order_1;
        public String order_2;
        public String foot_1;
        public String order_3;
        public String foot_2;

        public void setFoot_0(String foot_0) {
            this.foot_0 = foot_0;
        }

        public void setIs_all(String is_all) {
            this.is_all = is_all;
        }

        public void setOrder_0(String order_0) {
            this.order_0 = order_0;
        }

        public void setOrder_1(String order_1) {
            this.order_1 = order_1;
        }

        public void setOrder_2(String order_2) {
            this.order_2 = order_2;
        }

        public void setFoot_1(String foot_1) {
            this.foot_1 = foot_1;
        }

        public void setOrder_3(String order_3) {
            this.order_3 = order_3;
        }

        public void setFoot_2(String foot_2) {
            this.foot_2 = foot_2;
        }

        public String getFoot_0() {
            return foot_0;
        }

        public String getIs_all() {
            return is_all;
        }

        public String getOrder_0() {
            return order_0;
        }

        public String getOrder_1() {
            return order_1;
        }

        public String getOrder_2() {
            return order_2;
        }

        public String getFoot_1() {
            return foot_1;
        }

        public String getOrder_3() {
            return order_3;
        }

        public String getFoot_2() {
            return foot_2;
        }
    }

    /**
     * Inner, not static: constructing one needs an EvaluateBean, as in outer.new ListEntity(), and
     * the entry keeps a hidden reference to that outer instance.
     */
    public class ListEntity implements Serializable{

        public String venue_name;
        public String title;
        public String start_time;
        public String address;
        public String is_eval;
        public String commit_time;

        /**
         * Returns the stored object unchanged. Because the field is public and typed Object, it
         * may also hold anything assigned to it directly, so callers test with instanceof before
         * casting.
         */
        public Object getEval_num() {
            return eval_num;
        }

        // Holds either a String or a List, depending on the response
        public Object eval_num;

        /**
         * Keeps the argument only if it is a String or a List. Passing "5" stores "5", and passing
         * a list of two strings stores that list. Passing null, an Integer 5 or a Map fails both
         * tests and leaves the previous value, so null never clears the field through this setter.
         * The casts only change the static type on the way in, not the stored object.
         */
        public void setEval_num(Object eval_num) {
            if (eval_num instanceof String){
                this.eval_num= (String) eval_num;
            }
            // A separate if rather than else-if makes no difference here, because no object is
            // both a String and a List.
            if (eval_num instanceof List){
                this.eval_num= (List) eval_num;
            }
        }

        public Object getComment_list() {
            return comment_list;
        }

        /**
         * Follows the same rule as setEval_num: only String or List arguments are stored, and
         * anything else, null included, leaves the current value untouched.
         */
        public void setComment_list(Object comment_list) {
            if (comment_list instanceof String){
                this.comment_list= (String) comment_list;
            }
            if (comment_list instanceof List){
                this.comment_list= (List) comment_list;
            }

        }

        // Holds either a String or a List, depending on the response
        public Object comment_list;

        /**
         * Set as the given reference with no copy, and null until set.
         */
        public List<TeacherEntity> teacher;
        public String title_name;
        public String price;
        public String order_id;
        public String order_type;
        public String venue_id;
        public String eval;
        /**
         * Typed List<String> rather than Object, so unlike eval_num and comment_list its element
         * type is fixed at compile time.
         */
        public List<String> evalist;

        public List<TeacherEntity> getTeacher() {
            return teacher;
        }

        public void setTeacher(List<TeacherEntity> teacher) {
            this.teacher = teacher;
        }

        public String getTitle_name() {
            return title_name;
        }

        public void setTitle_name(String title_name) {
            this.title_name = title_name;
        }

        public void setVenue_name(String venue_name) {
            this.venue_name = venue_name;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setIs_eval(String is_eval) {
            this.is_eval = is_eval;
        }

        public void setCommit_time(String commit_time) {
            this.commit_time = commit_time;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setEval(String eval) {
            this.eval = eval;
        }

        public void setEvalist(List<String> evalist) {
            this.evalist = evalist;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }

        public void setVenue_id(String venue_id) {
            this.venue_id = venue_id;
        }

        public String getVenue_name() {
            return venue_name;
        }

        public String getAddress() {
            return address;
        }

        public String getIs_eval() {
            return is_eval;
        }

        public String getCommit_time() {
            return commit_time;
        }

        public String getTitle() {
            return title;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEval() {
            return eval;
        }

        public List<String> getEvalist() {
            return evalist;
        }

        public String getPrice() {
            return price;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_type() {
            return order_type;
        }

        public String getVenue_id() {
            return venue_id;
        }
    }

    /**
     * Inner and Serializable, with four String fields behind plain accessors and nothing derived.
     */
    public class TeacherEntity implements Serializable {
        public String evalnum;
        public String user_id;
        public String realname;
        public String avatar;

        public String getEvalnum() {
            return evalnum;
        }

        public void setEvalnum(String evalnum) {
            this.evalnum = evalnum;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
