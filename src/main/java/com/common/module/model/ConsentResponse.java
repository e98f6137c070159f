package com.common.module.model;

/**
 * The consent server's answer to a posted selection. The app reads nothing from it.
 */
public class ConsentResponse {
}
