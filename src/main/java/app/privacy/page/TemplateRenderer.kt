/*
 * A Page base that fills template text from a key-to-TemplateVar map and a list of extra
 * ContentTransformers, both filled through putVar, putAllVars and addTranslator.
 */
package app.privacy.page

/**
 * 模板的渲染操作
 */
abstract class TemplateRenderer : Page(), ContentTransformer {

    private val templateVars = HashMap<String, TemplateVar>()

    private val templateTranslators = ArrayList<ContentTransformer>()

    /**
     * 关于内容的处理
     * 先替换 %key% 形式的模板变量，再依次交给各转换器处理
     */
    override fun transform(inputContent: String): String {
        var result = inputContent
        // resolve runs only for keys whose token appears, and replace swaps every occurrence. For
        // example, key name with value Bob turns "Hi %name%, %name%" into "Hi Bob, Bob".
        for ((key, tVar) in templateVars) {
            val tk = "%$key%"
            if (result.contains(tk)) {
                result = result.replace(tk, tVar.resolve(this))
            }
        }
        for (templateTranslator in templateTranslators) {
            result = templateTranslator.transform(result)
        }
        return result
    }


    fun addTranslator(templateTranslator: ContentTransformer) {
        templateTranslators.add(templateTranslator)
    }

    fun putVar(key: String, tVar: TemplateVar) {
        templateVars[key] = tVar
    }

    fun putAllVars(vars: HashMap<String, TemplateVar>) {
        templateVars.putAll(vars)
    }

    interface TemplateVar {
        fun resolve(page: TemplateRenderer): String
    }

}
