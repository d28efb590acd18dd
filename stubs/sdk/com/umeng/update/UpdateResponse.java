package com.umeng.update;

/** Stand-in for the Umeng update SDK's description of a newer version (never produced here). */
public class UpdateResponse {
}
