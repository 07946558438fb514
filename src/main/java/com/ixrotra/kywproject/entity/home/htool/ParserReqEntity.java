/*
 * Serializable bean holding name, age and sex together with a list of ParserResultEntity items.
 * ParserPresenterImpl hands one to the view through showResult.
 */
package com.ixrotra.kywproject.entity.home.htool;

import java.io.Serializable;
import java.util.List;

/**
 * 解读请求(jkgjJson)及解读结果的实体
 */
public class ParserReqEntity implements Serializable {
    private String name;
    /**
     * age and sex have setters but no getters, so outside code reads them only through toString.
     */
    private int age, sex;
    /**
     * Java serialization of this object succeeds only if every element in this list is
     * serializable too.
     */
    private List<ParserResultEntity> jkgjResultPros;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public List<ParserResultEntity> getJkgjResultPros() {
        return jkgjResultPros;
    }

    public void setJkgjResultPros(List<ParserResultEntity> jkgjResultPros) {
        this.jkgjResultPros = jkgjResultPros;
    }

    @Override
    public String toString() {
        return "ParserReqEntity{name=" + name + ", age=" + age + ", sex=" + sex + ", jkgjResultPros=" + jkgjResultPros + "}";
    }
}
