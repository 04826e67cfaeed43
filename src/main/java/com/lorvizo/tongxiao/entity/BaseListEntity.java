/*
 * Declares no members of its own and only extends BaseEntity.
 */
package com.lorvizo.tongxiao.entity;

public class BaseListEntity extends BaseEntity {
}
