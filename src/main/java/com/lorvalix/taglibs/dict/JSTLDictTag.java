/*
 * Writes the display name for a single dictionary value inside a JSP page. The page supplies both
 * the value and the list of IDict entries. doStartTag scans the list in order and writes the
 * HTML-escaped name of the first entry whose trimmed value equals the trimmed input. When nothing
 * matches, or either attribute is null, nothing is written.
 */
package com.lorvalix.taglibs.dict;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;

public class JSTLDictTag extends TagSupport {

    private static final long serialVersionUID = -3354015192721342312L;

    private static final Logger logger = Logger.getLogger(JSTLDictTag.class);

    private String value;

    private List<IDict> dictList;

    public void setValue(String value) {
        this.value = value;
    }

    public List<IDict> getDictList() {
        return dictList;
    }

    public void setDictList(List<IDict> dictList) {
        this.dictList = dictList;
    }

    @Override
    public int doStartTag() throws JspException {
        try {
            // Both attributes are required; if either is missing, the tag silently writes nothing.
            if (null != this.value && null != this.dictList) {
                IDict iDict;
                for (Iterator<IDict> iterator = dictList.iterator(); iterator.hasNext(); ) {
                    iDict = iterator.next();
                    // Both sides are trimmed, so " 01 " matches "01". The break means only the
                    // first match is printed.
                    if (this.value.trim().equals(iDict.getValue().trim())) {
                        pageContext.getOut().write(escapeHtml(iDict.getName()));
                        break;
                    }
                }
            }
        } catch (IOException ex) {
            logger.error("Dict convert value to name error:", ex);
        }
        return super.doStartTag();
    }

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

}
