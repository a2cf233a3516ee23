/*
 * Empty class with no fields or methods, so it exists only as a type.
 */
package com.kd.domain;

public class ParticItemBean {
}
