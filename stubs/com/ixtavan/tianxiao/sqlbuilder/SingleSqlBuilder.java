// Stands in for the maker's framework (com.ixtavan.tianxiao), which is not to be had: a small replacement written from its callers.
package com.ixtavan.tianxiao.sqlbuilder;

import com.ixtavan.tianxiao.sqlbuilder.bean.impl.MatchMode;
import com.ixtavan.tianxiao.sqlbuilder.dto.PageDto;
import com.google.common.base.CaseFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Builds one SQL statement on one table, in named parameters. Properties name columns in
 * snake_case; every identifier is quoted, as a property may be a reserved word such as default.
 */
public class SingleSqlBuilder<T> {

    private final String table;

    private String select;

    private final List<String> conditions = new ArrayList<>();

    private final Map<String, Object> params = new HashMap<>();

    private final List<String> orders = new ArrayList<>();

    private String limit = "";

    /**
     * No props selects every column.
     */
    public SingleSqlBuilder(String table, String... props) {
        this.table = table;
        this.select = props.length == 0 ? "*" : Arrays.stream(props).map(SingleSqlBuilder::column)
                .collect(Collectors.joining(", "));
    }

    public static String column(String prop) {
        return "`" + CaseFormat.LOWER_CAMEL.to(CaseFormat.LOWER_UNDERSCORE, prop) + "`";
    }

    public void eq(String prop, Object value) {
        where(prop, " = ", value);
    }

    public void in(String prop, Collection<?> values) {
        where(prop, " IN ", values);
    }

    public void like(String prop, String value, MatchMode matchMode) {
        where(prop, " LIKE ", matchMode.toMatchString(value));
    }

    public void count(String prop) {
        select = "COUNT(" + column(prop) + ")";
    }

    public void max(String prop) {
        select = "MAX(" + column(prop) + ")";
    }

    public void asc(String... props) {
        order(" ASC", props);
    }

    public void desc(String... props) {
        order(" DESC", props);
    }

    public void setPage(PageDto page) {
        limit(page.getPageSize(), (page.getPageNum() - 1) * page.getPageSize());
    }

    public void setMaxSize(int maxSize) {
        limit(maxSize, 0);
    }

    public String toSql() {
        String orderBy = orders.isEmpty() ? "" : " ORDER BY " + String.join(", ", orders);
        return "SELECT " + select + from() + orderBy + limit;
    }

    public String toCountSql() {
        return "SELECT COUNT(*)" + from();
    }

    public String toDeleteSql() {
        return "DELETE" + from();
    }

    public Map<String, Object> collectConditionValue() {
        return params;
    }

    private String from() {
        return " FROM `" + table + "`" + (conditions.isEmpty() ? "" : " WHERE " + String.join(" AND ", conditions));
    }

    private void where(String prop, String operator, Object value) {
        String name = "p" + params.size();
        conditions.add(column(prop) + operator + "(:" + name + ")");
        params.put(name, value);
    }

    private void order(String direction, String... props) {
        for (String prop : props) {
            orders.add(column(prop) + direction);
        }
    }

    private void limit(int size, int offset) {
        params.put("limit", size);
        params.put("offset", offset);
        limit = " LIMIT :limit OFFSET :offset";
    }
}
