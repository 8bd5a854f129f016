/*
 * A plain bean. Both times are boxed Doubles, so an unset bound reads as null rather than 0, and
 * unboxing it then throws.
 */
package com.os.bltv.model.bomodel;

/**
 * One subtitle line: shown from second `from` to second `to`.
 */
public class BO_SubTitle {
    private Double from;
    private Double to;
    private String content;

    public Double getFrom() {
        return from;
    }

    public void setFrom(Double from) {
        this.from = from;
    }

    public Double getTo() {
        return to;
    }

    public void setTo(Double to) {
        this.to = to;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
