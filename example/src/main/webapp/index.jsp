<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="d" uri="http://lorvalix.com/taglibs/dict" %>
<!DOCTYPE html>
<html>
<head><title>Dictionary tags</title></head>
<body>
<p>Dropdown: <d:dictList name="drop" mode="0" beanName="dictService" methodName="getDictList"
        classCode="${param.classCode}" value="${param.value}"/></p>
<p>Select: <d:dictList name="pick" mode="${empty param.mode ? 1 : param.mode}"
        classCode="${param.classCode}" value="${param.value}"/></p>
<p>Name: <d:dict dictList="${dictService.getDictList(param.classCode)}" value="${param.value}"/></p>
</body>
</html>
