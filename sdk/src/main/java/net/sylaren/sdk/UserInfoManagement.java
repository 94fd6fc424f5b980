/*
 * Keeps users in an insertion-ordered map keyed by user ID, with every access synchronized on the
 * manager. A feature ID is attached later by updateUser and searched for by getUser.
 */
package net.sylaren.sdk;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * 用户信息管理
 */
public class UserInfoManagement {
	/**
	 * 用户信息
	 */
	public static class User {
		private final String userID;
		private final URL photo;
		private final String description;
		/** 用户人脸特征ID(特征码MD5的十六进制字符串) */
		private String featureId;

		User(String userID, URL photo, String description) {
			this.userID = userID;
			this.photo = photo;
			this.description = description;
		}

		public String getUserID() {
			return userID;
		}

		public URL getPhoto() {
			return photo;
		}

		@Override
		public String toString() {
			return "User [userID=" + userID + ", photo=" + photo + ", description=" + description + ", featureId="
					+ featureId + "]";
		}
	}

	private final LinkedHashMap<String, User> users = new LinkedHashMap<>();

	/**
	 * 添加用户,已有同ID的用户则替换
	 */
	public synchronized void addUserInfo(String userID, URL photo, String description) {
		// Replacing an existing ID keeps its place in iteration order but drops the old featureId.
		users.put(userID, new User(userID, photo, description));
	}

	/**
	 * 更新用户的人脸特征ID
	 */
	public synchronized void updateUser(String userID, String featureId) {
		// Unknown IDs are ignored silently.
		User user = users.get(userID);
		if (null != user) {
			user.featureId = featureId;
		}
	}

	/**
	 * @param featureId 人脸特征ID(十六进制字符串)
	 * @return 特征ID对应的用户,没有找到返回{@code null}
	 */
	public synchronized User getUser(String featureId) {
		// Linear scan: the earliest-added match wins, and a null featureId never matches.
		for (User user : users.values()) {
			if (null != featureId && featureId.equals(user.featureId)) {
				return user;
			}
		}
		return null;
	}

	/**
	 * @return 所有用户的副本,不随之后的添加,清除改变
	 */
	public synchronized Collection<User> getAllUsers() {
		// The list is new but holds the same User objects, so later featureId updates show through
		// it.
		return new ArrayList<>(users.values());
	}

	public synchronized void clear() {
		users.clear();
	}
}
