/* Stand-in for RongCloud IM's ConversationDatabase: gives the kit's draft store. */
package io.rong.database;

public class ConversationDatabase {
    private static final DraftDao draftDao = new DraftDao();

    public static DraftDao getDraftDao() {
        return draftDao;
    }
}
