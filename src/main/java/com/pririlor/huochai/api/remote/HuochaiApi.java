/*
 * The app's server API: one static method per call the screens make, each sending a form (GET query
 * or POST body) to "api/<resource>/<action>" under ApiHttpClient's base URL and handing the reply
 * to the caller's handler. Login calls store the session the reply hands back
 * (ApiHttpClient.loginHandler) before the caller's handler runs.
 */
package com.pririlor.huochai.api.remote;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pririlor.huochai.api.ApiHttpClient;
import com.pririlor.huochai.bean.Draft;
import com.pririlor.huochai.bean.SnsUser;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method here returns at once, and the reply comes later through the given handler on the
 * async client, except getChatSign, which blocks. The paths are relative, so
 * ApiHttpClient.getAbsoluteApiUrl puts the configured base URL in front of each one. The token
 * header and cookies that ApiHttpClient set up go out with every call.
 */
public class HuochaiApi {

    /**
     * Builds a form from alternating key and value arguments. A pair whose value is null is
     * skipped, so that field is left out of the request, while an empty string is still sent. For
     * example, params("uid", 5, "reason", null) gives only uid=5.
     */
    private static RequestParams params(Object... keyValues) {
        RequestParams params = new RequestParams();
        // The bound i + 1 < length means a trailing key with no value is dropped without error.
        // Each key is cast to String, so a key of any other type throws ClassCastException before
        // the request is sent.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                // String.valueOf turns numbers and booleans into their decimal or "true"/"false"
                // text, so an int id of 42 is sent as "42".
                params.put((String) keyValues[i], String.valueOf(keyValues[i + 1]));
            }
        }
        return params;
    }

    /** For the calls whose callers give no handler: the reply is not read. */
    private static AsyncHttpResponseHandler noReply() {
        // Both callbacks are empty, so neither success nor failure has any effect. unfollowUser
        // and sendStats use it, and their callers get no result.
        return new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
            }
        };
    }

    /**
     * Joins the ids with commas and no spaces, so ["3", "7"] becomes "3,7". An empty list gives
     * "", which params still sends because only null is skipped.
     */
    private static String join(List<String> ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            if (sb.length() > 0) sb.append(',');
            sb.append(id);
        }
        return sb.toString();
    }

    // ---- account: phone codes, register, login, passwords ----

    public static void sendVerifyCode(String phone, String mode, AsyncHttpResponseHandler handler) {
        // Goes out before verifyCode and register. The mode value is passed through as given.
        ApiHttpClient.post("api/auth/sms_code", params("phone", phone, "mode", mode), handler);
    }

    public static void verifyCode(String phone, String code, AsyncHttpResponseHandler handler) {
        // The phone and code are both sent. Nothing on the client links this call to a later
        // register or resetPassword, so the caller keeps that order.
        ApiHttpClient.post("api/auth/sms_code/verify", params("phone", phone, "code", code), handler);
    }

    public static void register(String phone, String username, String password, AsyncHttpResponseHandler handler) {
        // A plain post: unlike login, this reply is not passed to saveLogin, so no token or cookie
        // is stored here.
        ApiHttpClient.post("api/auth/register", params("phone", phone, "username", username, "password", password), handler);
    }

    public static void login(String phone, String password, AsyncHttpResponseHandler handler) {
        // Wrapping the handler in loginHandler means saveLogin stores the cookie, user and token
        // before the caller's onSuccess runs. A 2xx reply without uid and key reaches the caller's
        // onFailure instead.
        ApiHttpClient.post("api/auth/login", params("phone", phone, "password", password),
                ApiHttpClient.loginHandler(handler));
    }

    /**
     * Sends the SnsUser's fields (snsType, token, unionId, userName, ...) as the form; when the user
     * is signed in, the server binds the account to that user.
     */
    public static void loginWithSns(SnsUser sns, AsyncHttpResponseHandler handler) {
        // Builds the form by hand instead of through params, because the fields come from the
        // SnsUser object rather than from fixed pairs.
        RequestParams params = new RequestParams();
        // Gson serializes the object into a tree. Gson leaves out null fields by default, so unset
        // SnsUser fields never reach the form.
        JsonObject json = new Gson().toJsonTree(sns).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            // Only primitive members become fields, so any nested object or array in SnsUser is
            // dropped. getAsString turns a number or boolean into its text.
            if (e.getValue().isJsonPrimitive()) {
                params.put(e.getKey(), e.getValue().getAsString());
            }
        }
        // Uses the same loginHandler wrapping as login, so a successful sns reply is stored as the
        // session in the same way.
        ApiHttpClient.post("api/auth/sns", params, ApiHttpClient.loginHandler(handler));
    }

    /** The sign-in accounts (phone, weibo, weixin, qq) and whether each is bound. */
    public static void getSocialAccounts(AsyncHttpResponseHandler handler) {
        // A GET with an empty form, so only the auth header and cookies identify the user.
        ApiHttpClient.get("api/account/social", handler);
    }

    public static void unbindSocial(String sourceType, AsyncHttpResponseHandler handler) {
        // The sourceType string is passed through as it stands.
        ApiHttpClient.post("api/account/social/unbind", params("source_type", sourceType), handler);
    }

    public static void logoutSns(AsyncHttpResponseHandler handler) {
        // Only the server is told. The local token and cookies are cleared by
        // ApiHttpClient.resetAuth, which this call does not run.
        ApiHttpClient.post("api/auth/logout", handler);
    }

    public static void bindPhone(String phone, String password, AsyncHttpResponseHandler handler) {
        // The phone and password go together in one form.
        ApiHttpClient.post("api/account/bind_phone", params("phone", phone, "password", password), handler);
    }

    public static void resetPassword(String phone, String password, AsyncHttpResponseHandler handler) {
        // The call itself sends no verification code, only phone and password.
        ApiHttpClient.post("api/auth/reset_password", params("phone", phone, "password", password), handler);
    }

    public static void updatePassword(String oldPassword, String newPassword, AsyncHttpResponseHandler handler) {
        // Both passwords go in one form, under old_password and new_password.
        ApiHttpClient.post("api/account/password", params("old_password", oldPassword, "new_password", newPassword), handler);
    }

    public static void registerPushToken(String token, AsyncHttpResponseHandler handler) {
        // Sends the push token given by the caller, as it stands.
        ApiHttpClient.post("api/push/token", params("token", token), handler);
    }

    /** Synchronous: returns the signature reply ({signature, timestamp, nonce}) or null. */
    public static String getChatSign(Map<String, String> map) {
        // The map is copied into a new HashMap before postSync walks its entries. postSync opens a
        // blocking HttpURLConnection, so this must run off the main thread, and it returns null on
        // any failure or non-2xx status.
        return ApiHttpClient.postSync("api/im/sign", new HashMap<String, String>(map));
    }

    // ---- users ----

    public static void getUserProfile(int uid, AsyncHttpResponseHandler handler) {
        // The uid goes in the query string as text.
        ApiHttpClient.get("api/user/profile", params("uid", uid), handler);
    }

    /** A null value leaves that field as it is. */
    public static void setUserInfo(String username, String introduction, AsyncHttpResponseHandler handler) {
        // Because params skips null, passing null for one argument leaves that field out of the
        // form completely, rather than sending an empty value.
        ApiHttpClient.post("api/user/edit", params("username", username, "introduction", introduction), handler);
    }

    public static void setUserAvatar(String avatarKey, AsyncHttpResponseHandler handler) {
        // The key is sent under the name avatar_id.
        ApiHttpClient.post("api/user/avatar", params("avatar_id", avatarKey), handler);
    }

    public static void checkin(AsyncHttpResponseHandler handler) {
        // A POST with an empty form, so the user is identified by the auth header and cookies
        // alone.
        ApiHttpClient.post("api/user/checkin", handler);
    }

    public static void getUserTimeline(int uid, int startId, int pageSize, AsyncHttpResponseHandler handler) {
        // Pages by start_id and size rather than by a page number.
        ApiHttpClient.get("api/user/timeline", params("uid", uid, "start_id", startId, "size", pageSize), handler);
    }

    /** pageOrLastId: 1 (or 0) for the first page, else the id of the last post shown. */
    public static void getUserPosts(int uid, int pageOrLastId, AsyncHttpResponseHandler handler) {
        // The same int is sent under the name last_id whether it is a page number or a post id, so
        // the caller decides which.
        ApiHttpClient.get("api/user/posts", params("uid", uid, "last_id", pageOrLastId), handler);
    }

    public static void getUserFavorites(int pageOrLastId, AsyncHttpResponseHandler handler) {
        // Has no uid, so the favorites are those of the signed-in user.
        ApiHttpClient.get("api/user/favorites", params("last_id", pageOrLastId), handler);
    }

    public static void getVotedArticles(int uid, int lastId, int direction, int pageSize, AsyncHttpResponseHandler handler) {
        // The direction is sent as an int next to last_id and size.
        ApiHttpClient.get("api/user/votes", params("uid", uid, "last_id", lastId, "direction", direction, "size", pageSize), handler);
    }

    public static void getGroupsOfUser(int uid, AsyncHttpResponseHandler handler) {
        // Only the uid is sent.
        ApiHttpClient.get("api/user/groups", params("uid", uid), handler);
    }

    public static void getMentions(AsyncHttpResponseHandler handler) {
        // A GET with no form fields.
        ApiHttpClient.get("api/user/mentions", handler);
    }

    public static void blackUser(String uid, AsyncHttpResponseHandler handler) {
        // blackUser and unblackUser post to the same endpoint and differ only in black=1 or
        // black=0. The uid here is a String, unlike the int uids used elsewhere.
        ApiHttpClient.post("api/user/black", params("uid", uid, "black", 1), handler);
    }

    public static void unblackUser(String uid, AsyncHttpResponseHandler handler) {
        // Same as blackUser with the flag at 0.
        ApiHttpClient.post("api/user/black", params("uid", uid, "black", 0), handler);
    }

    public static void getBlackInfo(String uid, AsyncHttpResponseHandler handler) {
        // Reads the status for one uid.
        ApiHttpClient.get("api/user/black_info", params("uid", uid), handler);
    }

    // ---- friends ----

    public static void followUser(int uid, String reason, AsyncHttpResponseHandler handler) {
        // A null reason drops the reason field. An empty string is still sent as reason=.
        ApiHttpClient.post("api/friend/request", params("uid", uid, "reason", reason), handler);
    }

    public static void permitUser(int uid, AsyncHttpResponseHandler handler) {
        // Accept and reject send only the uid.
        ApiHttpClient.post("api/friend/accept", params("uid", uid), handler);
    }

    public static void rejectUser(int uid, AsyncHttpResponseHandler handler) {
        // The reject twin of permitUser.
        ApiHttpClient.post("api/friend/reject", params("uid", uid), handler);
    }

    public static void unfollowUser(int uid) {
        // The reply goes to noReply, so the caller never learns whether the removal worked.
        ApiHttpClient.post("api/friend/remove", params("uid", uid), noReply());
    }

    public static void getApplications(int page, int pageSize, AsyncHttpResponseHandler handler) {
        // Pages by page number and size.
        ApiHttpClient.get("api/friend/applications", params("page", page, "size", pageSize), handler);
    }

    public static void getUserFriends(int uid, int page, int pageSize, AsyncHttpResponseHandler handler) {
        // The same endpoint as getUserFriendsPatched, without group_id.
        ApiHttpClient.get("api/friend/list", params("uid", uid, "page", page, "size", pageSize), handler);
    }

    /** As getUserFriends, with each friend's join_status in the group. */
    public static void getUserFriendsPatched(int uid, int page, int pageSize, int groupId, AsyncHttpResponseHandler handler) {
        // The only difference from getUserFriends is the added group_id field.
        ApiHttpClient.get("api/friend/list", params("uid", uid, "page", page, "size", pageSize, "group_id", groupId), handler);
    }

    public static void getRecommendedFriends(AsyncHttpResponseHandler handler) {
        // A GET with no form fields.
        ApiHttpClient.get("api/friend/recommended", handler);
    }

    public static void setTimelineDisplay(int uid, int display, AsyncHttpResponseHandler handler) {
        // display is passed as an int, unchanged.
        ApiHttpClient.post("api/friend/timeline_display", params("uid", uid, "display", display), handler);
    }

    public static void getPostTimeline(int lastId, int pageSize, AsyncHttpResponseHandler handler) {
        // Pages by last_id and size, like the other timeline reads.
        ApiHttpClient.get("api/friend/timeline", params("last_id", lastId, "size", pageSize), handler);
    }

    // ---- groups ----

    public static void createGroup(String title, String about, int isPrivate, String avatarKey, String reason,
                                   AsyncHttpResponseHandler handler) {
        // A null avatarKey or reason is left out of the form. isPrivate is sent as an int.
        ApiHttpClient.post("api/group/create", params("title", title, "about", about, "is_private", isPrivate,
                "avatar_id", avatarKey, "reason", reason), handler);
    }

    public static void getGroupDetail(int groupId, int page, AsyncHttpResponseHandler handler) {
        // getGroupDetail and getGroupInfo take the same fields but call different endpoints.
        ApiHttpClient.get("api/group/detail", params("group_id", groupId, "page", page), handler);
    }

    /** Reply {code, msg, data: group} for the manage page. */
    public static void getGroupInfo(int groupId, int page, AsyncHttpResponseHandler handler) {
        // Sends the same group_id and page fields as getGroupDetail.
        ApiHttpClient.get("api/group/info", params("group_id", groupId, "page", page), handler);
    }

    public static void getGroupPosts(int groupId, int page, AsyncHttpResponseHandler handler) {
        // The three group post reads share api/group/posts. This one sends only group_id and page.
        ApiHttpClient.get("api/group/posts", params("group_id", groupId, "page", page), handler);
    }

    public static void getGroupEssentialPosts(int groupId, int page, AsyncHttpResponseHandler handler) {
        // Adds essential=1 to the plain page query.
        ApiHttpClient.get("api/group/posts", params("group_id", groupId, "page", page, "essential", 1), handler);
    }

    public static void getGroupNewPosts(int groupId, int lastId, AsyncHttpResponseHandler handler) {
        // Sends last_id in place of page, so it asks relative to a known post rather than by page
        // number.
        ApiHttpClient.get("api/group/posts", params("group_id", groupId, "last_id", lastId), handler);
    }

    public static void getGroupList(int type, int page, AsyncHttpResponseHandler handler) {
        // The two getGroupList overloads share an endpoint and differ in whether page or keyword
        // goes with type.
        ApiHttpClient.get("api/group/list", params("type", type, "page", page), handler);
    }

    public static void getGroupList(int type, String keyword, AsyncHttpResponseHandler handler) {
        // A null keyword leaves only type in the form.
        ApiHttpClient.get("api/group/list", params("type", type, "keyword", keyword), handler);
    }

    public static void getRecommendedGroups(int page, int pageSize, AsyncHttpResponseHandler handler) {
        // Pages by page number and size.
        ApiHttpClient.get("api/group/recommended", params("page", page, "size", pageSize), handler);
    }

    /** tags: interests joined by "|"; the server joins the user to the groups recommended for them and lists those. */
    public static void selectTags(AsyncHttpResponseHandler handler, String tags) {
        // The handler comes first in this signature, unlike the other methods. The tags string is
        // sent as given.
        ApiHttpClient.post("api/user/interests", params("tags", tags), handler);
    }

    public static void followGroup(int groupId, String reason, AsyncHttpResponseHandler handler) {
        // The feed's join listener passes "" for a public group, which is still sent because only
        // null is skipped.
        ApiHttpClient.post("api/group/join", params("group_id", groupId, "reason", reason), handler);
    }

    public static void followMultipleGroups(ArrayList<String> groupIds, AsyncHttpResponseHandler handler) {
        // Posts to the same join endpoint as followGroup but sends the comma-joined ids as
        // group_ids and no reason.
        ApiHttpClient.post("api/group/join", params("group_ids", join(groupIds)), handler);
    }

    public static void getDefaultFollowGroups(AsyncHttpResponseHandler handler) {
        // Despite its name this is a POST with an empty form.
        ApiHttpClient.post("api/group/join_defaults", handler);
    }

    public static void quitGroup(int groupId, AsyncHttpResponseHandler handler) {
        // Only group_id is sent.
        ApiHttpClient.post("api/group/quit", params("group_id", groupId), handler);
    }

    public static void deleteGroup(int groupId, AsyncHttpResponseHandler handler) {
        // Only group_id is sent.
        ApiHttpClient.post("api/group/delete", params("group_id", groupId), handler);
    }

    public static void unfreezeGroup(int groupId, AsyncHttpResponseHandler handler) {
        // Only group_id is sent.
        ApiHttpClient.post("api/group/unfreeze", params("group_id", groupId), handler);
    }

    private static void setGroupSetting(int groupId, String name, Object value, AsyncHttpResponseHandler handler) {
        // Every setter below goes through here and changes one setting named by name. A null value
        // makes params drop that pair, so only group_id is posted.
        ApiHttpClient.post("api/group/settings", params("group_id", groupId, name, value), handler);
    }

    public static void setGroupTitle(int groupId, String title, AsyncHttpResponseHandler handler) {
        // Delegates to setGroupSetting with the field name title.
        setGroupSetting(groupId, "title", title, handler);
    }

    public static void setGroupAbout(int groupId, String about, AsyncHttpResponseHandler handler) {
        // Delegates with the field name about.
        setGroupSetting(groupId, "about", about, handler);
    }

    public static void setGroupAvatar(int groupId, String avatarKey, AsyncHttpResponseHandler handler) {
        // The key is sent under avatar_id, the same name setUserAvatar uses.
        setGroupSetting(groupId, "avatar_id", avatarKey, handler);
    }

    /** The caller's own title (nickname) inside the group. */
    public static void setUserTitle(int groupId, String userTitle, AsyncHttpResponseHandler handler) {
        // Sent under user_title through the shared settings endpoint.
        setGroupSetting(groupId, "user_title", userTitle, handler);
    }

    public static void setGroupPrivate(int groupId, int isPrivate, AsyncHttpResponseHandler handler) {
        // The int flags below are sent as given through setGroupSetting.
        setGroupSetting(groupId, "is_private", isPrivate, handler);
    }

    public static void setAdminCanDelete(int groupId, int status, AsyncHttpResponseHandler handler) {
        // Sent under admin_can_delete.
        setGroupSetting(groupId, "admin_can_delete", status, handler);
    }

    public static void setOnlyAdminPost(int groupId, int status, AsyncHttpResponseHandler handler) {
        // Sent under only_admin_post.
        setGroupSetting(groupId, "only_admin_post", status, handler);
    }

    public static void setReceivePostMsg(int groupId, int status, AsyncHttpResponseHandler handler) {
        // Sent under receive_post_msg.
        setGroupSetting(groupId, "receive_post_msg", status, handler);
    }

    public static void getSubAdmins(int groupId, int page, AsyncHttpResponseHandler handler) {
        // Pages by page number.
        ApiHttpClient.get("api/group/sub_admins", params("group_id", groupId, "page", page), handler);
    }

    public static void setSubAdmin(int groupId, int uid, AsyncHttpResponseHandler handler) {
        // set and unset take the same group_id and uid and differ only in path.
        ApiHttpClient.post("api/group/sub_admin/set", params("group_id", groupId, "uid", uid), handler);
    }

    public static void unsetSubAdmin(int groupId, int uid, AsyncHttpResponseHandler handler) {
        // The unset twin of setSubAdmin.
        ApiHttpClient.post("api/group/sub_admin/unset", params("group_id", groupId, "uid", uid), handler);
    }

    public static void quitTutor(int groupId, AsyncHttpResponseHandler handler) {
        // Sends only group_id, so it acts on the signed-in user.
        ApiHttpClient.post("api/group/sub_admin/quit", params("group_id", groupId), handler);
    }

    public static void getSubAdminInvites(int groupId, AsyncHttpResponseHandler handler) {
        // Reads the invites for one group.
        ApiHttpClient.get("api/group/sub_admin/invite", params("group_id", groupId), handler);
    }

    /** uids: user ids joined by ",". */
    public static void inviteUsersToGroup(int groupId, String uids, AsyncHttpResponseHandler handler) {
        // The uids string is sent as given, so the caller joins the ids itself.
        ApiHttpClient.post("api/group/invite", params("group_id", groupId, "uids", uids), handler);
    }

    // ---- posts ----

    /** type 1 home feed (items), 2 newest (pageOrLastId: 1, then the last post id), 3 total rank. */
    public static void getPostsByType(int type, int pageOrLastId, AsyncHttpResponseHandler handler) {
        // The value is always sent under the key page, even when it holds a last post id.
        ApiHttpClient.get("api/post/list", params("type", type, "page", pageOrLastId), handler);
    }

    public static void getPostRank(int page, AsyncHttpResponseHandler handler) {
        // The same endpoint as getPostsByType with the type fixed at 4.
        ApiHttpClient.get("api/post/list", params("type", 4, "page", page), handler);
    }

    public static void getPostDetail(int postId, AsyncHttpResponseHandler handler) {
        // Only post_id is sent.
        ApiHttpClient.get("api/post/detail", params("post_id", postId), handler);
    }

    /** Publishes (postId 0) or edits a text-with-images post; the draft gives its image keys. */
    public static void publishPost(int groupId, String title, String content, String firstImageId, int postId,
                                   Draft draft, int original, AsyncHttpResponseHandler handler) {
        // When there is no draft, or the draft returns no id list, image_ids is null and left out.
        // Otherwise the keys are comma-joined, for example "a1,b2".
        List<String> images = draft == null ? null : draft.getAllImageIds();
        // A null title, content or firstImageId drops that field, while postId and original are
        // always sent as numbers.
        ApiHttpClient.post("api/post/publish", params("group_id", groupId, "title", title, "content", content,
                "first_image_id", firstImageId, "post_id", postId, "original", original,
                "image_ids", images == null ? null : join(images)), handler);
    }

    public static void submitSourcePost(String url, int groupId, String title, String description, int position,
                                        AsyncHttpResponseHandler handler) {
        // All five fields are sent. A null string drops its field.
        ApiHttpClient.post("api/post/link", params("url", url, "group_id", groupId, "title", title,
                "description", description, "position", position), handler);
    }

    /** Checks a link before it is posted: its title, similar posts and the groups it may go to. */
    public static void submitLinkPost(String url, int groupId, AsyncHttpResponseHandler handler) {
        // Sends the url and group_id to the check path.
        ApiHttpClient.post("api/post/link/check", params("url", url, "group_id", groupId), handler);
    }

    public static void getPostForm(AsyncHttpResponseHandler handler) {
        // A GET of api/post/groups with no fields.
        ApiHttpClient.get("api/post/groups", handler);
    }

    public static void addPostToGroup(int groupId, AsyncHttpResponseHandler handler) {
        // The same GET path as getPostForm with group_id added.
        ApiHttpClient.get("api/post/groups", params("group_id", groupId), handler);
    }

    public static void forwardPostToGroup(int postId, int groupId, AsyncHttpResponseHandler handler) {
        // Adds post_id as well, still as a GET to the same path.
        ApiHttpClient.get("api/post/groups", params("post_id", postId, "group_id", groupId), handler);
    }

    public static void forwardArticle(int postId, int groupId, String title, String recommend,
                                      AsyncHttpResponseHandler handler) {
        // A POST to a separate forward path, with title and recommend.
        ApiHttpClient.post("api/post/forward", params("post_id", postId, "group_id", groupId, "title", title,
                "recommend", recommend), handler);
    }

    public static void getPermission(String action, AsyncHttpResponseHandler handler) {
        // The action string is passed through as the query.
        ApiHttpClient.get("api/permission", params("action", action), handler);
    }

    public static void upvotePost(int postId, AsyncHttpResponseHandler handler) {
        // upvote and downvote share the endpoint and differ only in direction 1 or 0.
        ApiHttpClient.post("api/post/vote", params("post_id", postId, "direction", 1), handler);
    }

    public static void downvotePost(int postId, AsyncHttpResponseHandler handler) {
        // The direction-0 twin of upvotePost.
        ApiHttpClient.post("api/post/vote", params("post_id", postId, "direction", 0), handler);
    }

    public static void getArticleVoters(int postId, int direction, int lastId, AsyncHttpResponseHandler handler) {
        // Reads the voters of one direction, paged by last_id.
        ApiHttpClient.get("api/post/voters", params("post_id", postId, "direction", direction, "last_id", lastId), handler);
    }

    /** Adds the post to the user's favorites. */
    public static void getFavoritePosts(int postId, AsyncHttpResponseHandler handler) {
        // Sends favorite=1. unfavoritePost below posts the same endpoint with 0.
        ApiHttpClient.post("api/post/favorite", params("post_id", postId, "favorite", 1), handler);
    }

    public static void unfavoritePost(int postId, AsyncHttpResponseHandler handler) {
        // The unfavorite twin, with favorite=0.
        ApiHttpClient.post("api/post/favorite", params("post_id", postId, "favorite", 0), handler);
    }

    public static void topPost(int postId, AsyncHttpResponseHandler handler) {
        // topPost and untopPost differ only in top=1 or 0.
        ApiHttpClient.post("api/post/top", params("post_id", postId, "top", 1), handler);
    }

    public static void untopPost(int postId, AsyncHttpResponseHandler handler) {
        // The untop twin, with top=0.
        ApiHttpClient.post("api/post/top", params("post_id", postId, "top", 0), handler);
    }

    public static void setPostEssential(int postId, int essential, AsyncHttpResponseHandler handler) {
        // The essential flag is passed as an int.
        ApiHttpClient.post("api/post/essential", params("post_id", postId, "essential", essential), handler);
    }

    /** reason 0: the author's own delete; 1-4: a moderator's reason. */
    public static void deletePost(int postId, int reason, AsyncHttpResponseHandler handler) {
        // The reason is sent as an int.
        ApiHttpClient.post("api/post/delete", params("post_id", postId, "reason", reason), handler);
    }

    public static void updatePost(int postId, String title, String digest, int onlySource,
                                  AsyncHttpResponseHandler handler) {
        // onlySource is sent as an int next to title and digest.
        ApiHttpClient.post("api/post/edit", params("post_id", postId, "title", title, "digest", digest,
                "only_source", onlySource), handler);
    }

    // ---- comments ----

    /** image: the key of an uploaded image attached to the comment (may be empty). */
    public static void addComment(int postId, String content, String image, AsyncHttpResponseHandler handler) {
        // A null image drops image_id from the form, while an empty string is still sent.
        ApiHttpClient.post("api/comment/add", params("post_id", postId, "content", content, "image_id", image), handler);
    }

    public static void replyComment(int commentId, String content, String image, AsyncHttpResponseHandler handler) {
        // The same endpoint as addComment, but reply_to_id replaces post_id.
        ApiHttpClient.post("api/comment/add", params("reply_to_id", commentId, "content", content, "image_id", image), handler);
    }

    public static void getPostComments(int postId, int page, AsyncHttpResponseHandler handler) {
        // Pages by page number.
        ApiHttpClient.get("api/comment/list", params("post_id", postId, "page", page), handler);
    }

    public static void getCommentRank(int lastId, AsyncHttpResponseHandler handler) {
        // Pages by last_id.
        ApiHttpClient.get("api/comment/rank", params("last_id", lastId), handler);
    }

    public static void praiseComment(int commentId, AsyncHttpResponseHandler handler) {
        // praise and voteDown post to the same vote path, with direction 1 or 0.
        ApiHttpClient.post("api/comment/vote", params("comment_id", commentId, "direction", 1), handler);
    }

    public static void voteDownComment(int commentId, AsyncHttpResponseHandler handler) {
        // The direction-0 twin of praiseComment.
        ApiHttpClient.post("api/comment/vote", params("comment_id", commentId, "direction", 0), handler);
    }

    public static void deleteComment(int commentId, AsyncHttpResponseHandler handler) {
        // Only comment_id is sent.
        ApiHttpClient.post("api/comment/delete", params("comment_id", commentId), handler);
    }

    // ---- notices, discovery, ranks, search ----

    public static void getNotices(AsyncHttpResponseHandler handler) {
        // Despite the method name the path is api/notice/count.
        ApiHttpClient.get("api/notice/count", handler);
    }

    public static void getDiscovery(AsyncHttpResponseHandler handler) {
        // A GET with no fields.
        ApiHttpClient.get("api/discovery", handler);
    }

    public static void getKarmaRank(int page, AsyncHttpResponseHandler handler) {
        // Both rank reads page by page number.
        ApiHttpClient.get("api/rank/karma", params("page", page), handler);
    }

    public static void getShareRank(int page, AsyncHttpResponseHandler handler) {
        // Same shape as getKarmaRank on a different path.
        ApiHttpClient.get("api/rank/share", params("page", page), handler);
    }

    /** type "user" (or "group"). */
    public static void search(String keyword, String type, int page, AsyncHttpResponseHandler handler) {
        // The keyword is sent under the name q.
        ApiHttpClient.get("api/search", params("q", keyword, "type", type, "page", page), handler);
    }

    // ---- reports, feedback, settings, stats ----

    public static void report(String type, int targetId, int reason, AsyncHttpResponseHandler handler) {
        // The type string, target id and reason code go in one form.
        ApiHttpClient.post("api/report", params("type", type, "target_id", targetId, "reason", reason), handler);
    }

    public static void sendFeedback(String content, AsyncHttpResponseHandler handler) {
        // Only the content is sent.
        ApiHttpClient.post("api/feedback", params("content", content), handler);
    }

    public static void getWechatRead(AsyncHttpResponseHandler handler) {
        // A GET with no fields.
        ApiHttpClient.get("api/setting/wechat_read", handler);
    }

    public static void setWechatRead(boolean open, AsyncHttpResponseHandler handler) {
        // The boolean is turned into 1 or 0 before params, so the server gets switch=1 or switch=0
        // rather than "true".
        ApiHttpClient.post("api/setting/wechat_read", params("switch", open ? 1 : 0), handler);
    }

    /** Fire-and-forget usage event (category, action, label, value). */
    public static void sendStats(String category, String action, String label, String value) {
        // All four values are strings, and any that is null is left out. The reply goes to
        // noReply, so a failed stat is never reported to the caller.
        ApiHttpClient.post("api/stats", params("category", category, "action", action, "label", label,
                "value", value), noReply());
    }

}
