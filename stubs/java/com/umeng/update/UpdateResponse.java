package com.umeng.update;

/**
 * Stand-in for Umeng's update SDK (com.umeng.update.UpdateResponse), which no registry serves: the
 * details of an available update. The stand-in never finds one, so none is ever made; the type exists
 * for UmengUpdateListener's signature.
 */
public class UpdateResponse {
}
