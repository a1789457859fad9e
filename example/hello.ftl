<#-- c --><#if user??><@card title="x">Hi ${user.name?upper_case}</@card><#else>none</#if><p>${n}</p>
