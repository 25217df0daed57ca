/*
 * Tests how UserQuick.submitRoleData turns the game's role JSON into the GameRoleInfo the SDK
 * receives. Each submission is run on the main looper and read back from User. The create time
 * comes from roleCTime, which is milliseconds cut to seconds, or else from the date string. The
 * first time stored for a role is kept, a bad date gives "0" without being kept, the createRole
 * flag follows each submission, and any missing key sends nothing.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;

import java.time.LocalDateTime;
import java.time.ZoneId;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class RoleDataTest extends PluginTestBase {
    private static final String DATE = "2020-01-02 03:04:05";

    private static JSONObject role(String roleId) throws JSONException {
        // Every "&" is removed from the group name, so "S1&Dragon&" arrives as "S1Dragon".
        return new JSONObject().put("aoneRoleId", roleId).put("aoneRoleName", "Hero")
                .put("aoneRoleLevel", "10").put("aoneGroupId", "s1").put("aoneGroupName", "S1&Dragon&")
                .put("aoneRoleVip", "3").put("aoneRoleCreateTime", DATE);
    }

    private GameRoleInfo submit(JSONObject role) {
        user.submitRoleData(role);
        idle();
        return User.getInstance().getGameRoleInfo();
    }

    /**
     * The expected value depends on the system time zone, so it is worked out here rather than
     * fixed. "2020-01-02 03:04:05" becomes "2020-01-02T03:04:05" and is read in the default zone.
     */
    private static String dateSeconds() {
        return String.valueOf(LocalDateTime.parse(DATE.replace(' ', 'T'))
                .atZone(ZoneId.systemDefault()).toEpochSecond());
    }

    @Test
    public void roleDataReachesTheSdk() throws Exception {
        // "1500000000123" ms arrives as "1500000000": the milliseconds are dropped.
        GameRoleInfo sent = submit(role("r1").put("roleCTime", "1500000000123").put("action", "createRole"));
        assertEquals("r1", sent.getGameRoleID());
        assertEquals("S1Dragon", sent.getServerName());
        assertEquals("1500000000", sent.getRoleCreateTime());
        assertTrue(User.getInstance().isCreateRole());
    }

    @Test
    public void createTimeComesFromTheDateWithoutMilliseconds() throws Exception {
        assertEquals(dateSeconds(), submit(role("r2")).getRoleCreateTime());
    }

    @Test
    public void badDateGivesZeroAndIsWorkedOutAgainNextTime() throws Exception {
        // "yesterday" cannot be parsed and gives "0". The next submission for r3 still parses the
        // date, so the zero was not stored.
        assertEquals("0", submit(role("r3").put("aoneRoleCreateTime", "yesterday")).getRoleCreateTime());
        assertEquals(dateSeconds(), submit(role("r3")).getRoleCreateTime());
    }

    @Test
    public void firstStoredCreateTimeWins() throws Exception {
        submit(role("r4").put("roleCTime", "1500000000000"));
        // r4 keeps 1500000000 even when a later submission says 1600000000000, while r5, a
        // different role, takes the new value.
        assertEquals("1500000000", submit(role("r4").put("roleCTime", "1600000000000")).getRoleCreateTime());
        assertEquals("1600000000", submit(role("r5").put("roleCTime", "1600000000000")).getRoleCreateTime());
    }

    @Test
    public void onlyCreateRoleActionFlagsCreation() throws Exception {
        submit(role("r6").put("action", "levelUp"));
        assertFalse(User.getInstance().isCreateRole());
        // After a createRole submission, one without an action clears the flag again.
        submit(role("r6").put("action", "createRole"));
        submit(role("r6"));
        assertFalse(User.getInstance().isCreateRole());
    }

    @Test
    public void missingKeySendsNothing() throws Exception {
        GameRoleInfo before = submit(role("r7"));
        JSONObject role = role("r8");
        role.remove("aoneRoleVip");
        // assertSame shows no new GameRoleInfo reached the SDK; the one from r7 is still current.
        assertSame(before, submit(role));
    }
}
