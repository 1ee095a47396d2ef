/*
 * Runs both dictionary tags as a container would: each test sets up a tag, gives it a mock page,
 * calls doStartTag and reads the flushed response. A Spring context started once lets the tags
 * fetch the nested DictService bean by name.
 */
package com.lorvalix.taglibs.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvalix.commons.SpringContextUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

/**
 * Both tags as a container calls them, with a Spring context that declares SpringContextUtil and
 * a dictionary bean under the tag config's default names.
 */
public class DictTagsTest {

    public static class Entry implements IDict {

        private final String name;

        private final String value;

        Entry(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * The second entry has angle brackets in its name and a trailing space in its value, so the
     * tests can check HTML escaping and value matching.
     */
    private static final List<IDict> SEX = Arrays.<IDict>asList(new Entry("Male", "1"), new Entry("<Female>", "2 "));

    public static class DictService {

        public List<IDict> getDictList(String classCode) {
            return "sex".equals(classCode) ? SEX : Collections.<IDict>emptyList();
        }
    }

    @BeforeClass
    public static void startSpring() {
        GenericApplicationContext context = new GenericApplicationContext();
        context.registerBean(SpringContextUtil.class);
        context.registerBean("dictService", DictService.class);
        // Refreshing calls SpringContextUtil's setApplicationContext, which keeps the context in a
        // static field; without that bean the tags could not look up dictService.
        context.refresh();
    }

    private static String render(TagSupport tag) throws Exception {
        MockPageContext page = new MockPageContext();
        tag.setPageContext(page);
        tag.doStartTag();
        // The tag writes into the page's JspWriter, and flushing moves that text into the mock
        // response before it is read.
        page.getOut().flush();
        return ((MockHttpServletResponse) page.getResponse()).getContentAsString();
    }

    private static JSTLDictListTag sexTag(int mode) {
        JSTLDictListTag tag = new JSTLDictListTag();
        tag.setMode(mode);
        tag.setName("sex");
        tag.setClassCode("sex");
        tag.setValue("1");
        return tag;
    }

    @Test
    public void dictWritesEscapedNameOfTrimmedValue() throws Exception {
        JSTLDictTag tag = new JSTLDictTag();
        // The assertion expects the name of the entry whose value is "2 ", so the match must
        // ignore the spaces around both values.
        tag.setValue(" 2");
        tag.setDictList(SEX);
        assertEquals("&lt;Female&gt;", render(tag));
    }

    @Test
    public void dictListModeZeroUsesTagConfig() throws Exception {
        // No bean or method is set here, so the output depends on the tag config naming
        // dictService and getDictList.
        String html = render(sexTag(0));
        assertTrue(html, html.contains("<span id=\"span_sex\">Male</span>"));
        assertTrue(html, html.contains("<input type=\"hidden\" value=\"1\"  name=\"sex\""));
        assertTrue(html, html.contains(">&lt;Female&gt;</a></li>"));
    }

    @Test
    public void dictListSelectModeChoosesValue() throws Exception {
        JSTLDictListTag tag = sexTag(1);
        tag.setBeanName("dictService");
        tag.setMethodName("getDictList");
        String html = render(tag);
        // Only the entry equal to the tag value "1" is marked selected, and the other value keeps
        // its trailing space.
        assertTrue(html, html.contains("<option value=\"1\" selected=\"selected\">Male</option>"));
        assertTrue(html, html.contains("<option value=\"2 \" >&lt;Female&gt;</option>"));
    }

    @Test(expected = JspException.class)
    public void unknownBeanThrows() throws Exception {
        JSTLDictListTag tag = sexTag(0);
        tag.setBeanName("noSuchBean");
        render(tag);
    }

    @Test
    public void missingMethodWritesNothing() throws Exception {
        JSTLDictListTag tag = sexTag(0);
        // An unknown method must give empty output rather than an exception, unlike the unknown
        // bean above.
        tag.setMethodName("noSuchMethod");
        assertEquals("", render(tag));
    }
}
