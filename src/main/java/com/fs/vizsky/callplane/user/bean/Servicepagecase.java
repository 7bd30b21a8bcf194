package com.fs.vizsky.callplane.user.bean;

/**
 * A case of the service-type case list; the reply gives it the same keys as a home case.
 */
public class Servicepagecase extends Case {
}
