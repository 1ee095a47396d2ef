/*
 * Renders a list of dictionary entries as an HTML form control from a JSP tag. doStartTag resolves
 * a Spring bean and method name, falling back to the "dictList" entry of TagConfigUtil when either
 * is empty. It then calls that method by reflection with classCode as its single String argument
 * and treats the result as a List of IDict. Mode 0 writes a button dropdown with a hidden input
 * through getDivHtml; any other mode writes a select through getSelectHtml. Lookup, invoke and
 * write failures are logged rather than thrown, except that a missing bean raises JspException.
 */
package com.lorvalix.taglibs.dict;

import com.lorvalix.commons.SpringContextUtil;
import com.lorvalix.commons.TagUtil;
import com.lorvalix.taglibs.TagConfigUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;

public class JSTLDictListTag extends TagSupport {

    private static final long serialVersionUID = -3340151224375342312L;

    private static final Logger logger = Logger.getLogger(JSTLDictListTag.class);

    private String beanName = "";

    private String methodName = "";

    /**
     * Dictionary value to mark as the current choice; it is compared with each entry's getValue()
     * using exact equals.
     */
    private String value = "";

    private String classCode;

    private String name;

    private String extAttribute = "";

    /**
     * 0 selects the dropdown-button markup; any other number selects a plain select element.
     */
    private int mode = 0;

    public void setValue(String value) {
        this.value = value;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setBeanName(String _beanName) {
        this.beanName = _beanName;
    }

    public void setMethodName(String _methodName) {
        this.methodName = _methodName;
    }

    public void setExtAttribute(String _extAttribute) {
        this.extAttribute = _extAttribute;
    }

    @Override
    public int doStartTag() throws javax.servlet.jsp.JspException {
        // The config value is written back into the field, so later calls on the same tag instance
        // skip the lookup.
        if (beanName.isEmpty()) {
            Map<String, String> map = TagConfigUtil.getConfig("dictList");
            beanName = map.get("beanName");
        }
        if (methodName.isEmpty()) {
            Map<String, String> map = TagConfigUtil.getConfig("dictList");
            methodName = map.get("methodName");
        }

        Object bean = null;
        Method method = null;
        try {
            bean = SpringContextUtil.getBean(beanName);
        } catch (BeansException ex) {
            logger.error("get bean error:", ex);
        }
        // Describes one argument of type java.lang.String holding classCode; TagUtil turns this
        // descriptor into both the parameter types used to find the method and the values passed
        // to invoke.
        List params = new ArrayList();
        Map paramMap = new HashMap();
        paramMap.put("paramName", "classCode");
        paramMap.put("paramValue", classCode);
        paramMap.put("paramType", "java.lang.String");
        params.add(paramMap);
        // A bean that could not be resolved falls through to the JspException below instead of
        // producing empty output.
        if (bean != null) {
            try {
                Class[] parameterTypes = TagUtil.getParameterTypes(params);
                method = bean.getClass().getMethod(methodName, parameterTypes);
            } catch (Exception e) {
                logger.error("Invoke beanName=" + beanName + " method=" + methodName + " error:", e);
            }
            // Stays null if the method was not found or the invoke failed, and then nothing is
            // written.
            Object result = null;
            if (null != method) {
                try {
                    result = method.invoke(bean, TagUtil.getParameterValues(params));
                } catch (Exception e) {
                    logger.error("method invoke error:", e);
                }
            }
            try {
                if (null != result) {
                    // If the result is not a List, the ClassCastException is caught below and only
                    // logged.
                    List<IDict> dictList = (List) result;
                    if (mode == 0) // 生成下拉框
                    {
                        pageContext.getOut().write(getDivHtml(dictList));
                    } else {
                        pageContext.getOut().write(getSelectHtml(dictList, true));
                    }

                }
            } catch (Exception ex) {
                logger.error("Dict convert List to select error:", ex);
            }
            // TagSupport's default, so the tag body is skipped.
            return super.doStartTag();
        } else {
            throw new JspException("ServiceTag Error: bean [" + beanName + "] is null");
        }
    }

    /**
     * Builds the select: an optional blank first option when nullFlag is set, then one option per
     * entry, with selected set on every entry whose value equals the value field. extAttribute is
     * appended verbatim inside the opening tag.
     */
    private String getSelectHtml(List<IDict> dictList, boolean nullFlag) throws Exception {
        String htmlStr = "<select class=\"form-control\" name=\"" + this.name + "\" id=\"" + this.name + "\" "
                + this.extAttribute + ">";
        String selectStr = "";
        if (nullFlag) {
            htmlStr += "<option value=''></option>";
        }
        if (null != dictList) {
            for (IDict dictForm : dictList) {
                String dictName = dictForm.getName();
                String dictValue = dictForm.getValue();
                if (null != dictValue && dictValue.equals(value)) {
                    selectStr = "selected=\"selected\"";
                } else {
                    selectStr = "";
                }
                htmlStr += "<option value=\"" + escapeHtml(dictValue) + "\" " + selectStr + ">" + escapeHtml(dictName)
                        + "</option>";
            }
        }
        htmlStr += "</select>";
        return htmlStr;
    }

    /**
     * Builds the dropdown button whose label span and hidden input start with the matching entry,
     * or stay empty when nothing matches. With several matches the last one wins. Each item's
     * onclick copies its value into the hidden input and its name into the label span.
     */
    private String getDivHtml(List<IDict> dictList) throws Exception {

        String selectName = "";
        String selectValue = "";
        String liStr = "<ul class=\"dropdown-menu\" role=\"menu\">";
        if (null != dictList) {
            for (IDict dictForm : dictList) {
                String dictName = dictForm.getName();
                String dictValue = dictForm.getValue();
                if (null != dictValue && dictValue.equals(this.value)) {
                    selectValue = dictValue;
                    selectName = dictName;
                }

                String onclick = "document.getElementById('" + this.name + "').value='" + escapeJs(dictValue)
                        + "';document.getElementById('span_" + this.name + "').innerHTML='"
                        + escapeJs(escapeHtml(dictName)) + "';";
                // The whole handler is HTML-escaped again because it sits inside a double-quoted
                // attribute.
                liStr += "<li><a href=\"#\" onclick=\"" + escapeHtml(onclick) + "\">" + escapeHtml(dictName)
                        + "</a></li>";
            }
        }
        liStr += "</ul>";

        String htmlStr = "<div class=\"input-group-btn\" style=\"float: left;\" " + this.extAttribute + ">";
        htmlStr += "<button type=\"button\" class=\"btn btn-default dropdown-toggle\" data-toggle=\"dropdown\">";
        htmlStr += "<span id=\"span_" + this.name + "\">" + escapeHtml(selectName) + "</span>";
        htmlStr += "<span class=\"fa fa-caret-down\" style='padding-left:3px;'></span>";
        htmlStr += "<input type=\"hidden\" value=\"" + escapeHtml(selectValue) + "\"  name=\"" + this.name + "\" id=\"" + this.name
                + "\"/>";
        htmlStr += "</button>";
        htmlStr += liStr;
        htmlStr += "</div>";
        return htmlStr;
    }

    /**
     * Escapes the five HTML-significant characters for element text and quoted attributes.
     * String.valueOf turns a null input into the text "null".
     */
    private static String escapeHtml(String input) {
        String s = String.valueOf(input);
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String escapeJs(String input) {
        String s = String.valueOf(input);
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            if (Character.isLetterOrDigit(c) || c == ' ') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
