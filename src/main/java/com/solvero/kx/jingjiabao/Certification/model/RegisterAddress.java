package com.solvero.kx.jingjiabao.Certification.model;

/**
 * 注册地址: 与营业地址的字段相同 (省, 市, 详细地址)
 */
public class RegisterAddress extends OfficeAddress {
}
