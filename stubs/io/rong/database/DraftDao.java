/* Stand-in for RongCloud IM's DraftDao (greenDAO): the unsent text of each conversation, in memory; obfuscated names kept. */
package io.rong.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * queryBuilder().a(conditions...) = where, .b() = build the delete, .b() = run it; Properties.X.a(value) = "X equals value".
 */
public class DraftDao {

    /** A column of the draft rows. */
    public static class Property {
        final String column;

        Property(String column) {
            this.column = column;
        }

        /** The condition "column equals value". */
        public WhereCondition a(Object value) {
            return new WhereCondition(column, value);
        }
    }

    public static class Properties {
        /** The conversation's target id (String). */
        public static final Property Id = new Property("id");
        /** The conversation type's value (Integer). */
        public static final Property Type = new Property("type");
        public static final Property Content = new Property("content");
    }

    public static class WhereCondition {
        final String column;
        final Object value;

        WhereCondition(String column, Object value) {
            this.column = column;
            this.value = value;
        }

        boolean matches(Map<String, Object> row) {
            // Values are compared with equals here, so a Long value never matches a stored Integer
            // such as the type, where an SQL comparison of the numbers would match.
            return value == null ? row.get(column) == null : value.equals(row.get(column));
        }
    }

    public class QueryBuilder {
        final List<WhereCondition> conditions = new ArrayList<WhereCondition>();

        /** Adds conditions, all of which must hold. */
        public QueryBuilder a(WhereCondition condition, WhereCondition... more) {
            conditions.add(condition);
            conditions.addAll(Arrays.asList(more));
            return this;
        }

        /** Builds the delete of the rows that match. */
        public DeleteQuery b() {
            return new DeleteQuery(new ArrayList<WhereCondition>(conditions));
        }
    }

    public class DeleteQuery {
        final List<WhereCondition> conditions;

        DeleteQuery(List<WhereCondition> conditions) {
            this.conditions = conditions;
        }

        /** Runs the delete. */
        public void b() {
            synchronized (rows) {
                for (Iterator<Map<String, Object>> it = rows.iterator(); it.hasNext(); ) {
                    if (matchesAll(it.next(), conditions)) it.remove();
                }
            }
        }
    }

    private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

    private static boolean matchesAll(Map<String, Object> row, List<WhereCondition> conditions) {
        for (WhereCondition c : conditions) {
            if (!c.matches(row)) return false;
        }
        return true;
    }

    public QueryBuilder queryBuilder() {
        return new QueryBuilder();
    }

    /** The draft of a conversation, or null. */
    public String getDraft(int type, String id) {
        List<WhereCondition> key = Arrays.asList(Properties.Type.a(Integer.valueOf(type)), Properties.Id.a(id));
        synchronized (rows) {
            for (Map<String, Object> row : rows) {
                if (matchesAll(row, key)) return (String) row.get(Properties.Content.column);
            }
        }
        return null;
    }

    /** Keeps the draft of a conversation; an empty one removes it. */
    public void saveDraft(int type, String id, String content) {
        queryBuilder().a(Properties.Type.a(Integer.valueOf(type)), Properties.Id.a(id)).b().b();
        if (content == null || content.length() == 0) return;
        Map<String, Object> row = new HashMap<String, Object>();
        row.put(Properties.Type.column, Integer.valueOf(type));
        row.put(Properties.Id.column, id);
        row.put(Properties.Content.column, content);
        synchronized (rows) {
            rows.add(row);
        }
    }
}
