/*
 * Annotation processor that, in each round, first records every XgManger-annotated element with
 * its int id, then writes one source file for each XgMain-annotated method. The file holds a class
 * named by that method's annotation value. The recorded ids live in itemsMap, which persists
 * across rounds, so each generated class lists every manager recorded so far, in first-seen order.
 * The generated class has a protected constructor and a protected final registerMangerList() that
 * calls XAMain.registerWorkManger(id, Name.sharedManager()) once per recorded manager.
 */
package com.melnoto.annotationslib.processor;

import com.melnoto.annotationslib.XgMain;
import com.melnoto.annotationslib.XgManger;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.Elements;
import javax.lang.model.util.Types;
import javax.tools.Diagnostic;
import javax.tools.JavaFileObject;

@SupportedAnnotationTypes("com.melnoto.annotationslib.XgMain")
@SupportedSourceVersion(SourceVersion.RELEASE_7)
public class XgMainProcessor extends AbstractProcessor {

    private Filer filer;
    /**
     * Used only by getPackageName to find the package of the class that declares an XgMain method.
     */
    private Elements elementUtils;
    private Types typeUtils;
    private Messager messager;
    /**
     * Key is the manager element's string form, which is also written verbatim into generated code
     * and so must resolve as a class name there; value is its XgManger id. Annotating the same key
     * again replaces the id but keeps its original position.
     */
    private Map<String, Integer> itemsMap = new LinkedHashMap<>();

    public XgMainProcessor() {

    }

    @Override
    public synchronized void init(ProcessingEnvironment processingEnv) {
        super.init(processingEnv);

        messager = processingEnv.getMessager();
        filer = processingEnv.getFiler();
        elementUtils = processingEnv.getElementUtils();
        typeUtils = processingEnv.getTypeUtils();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        // Managers are gathered before any XgMain method is handled in the same round, so a class
        // generated in this round already includes them.
        Set<? extends Element> chanElements = roundEnv.getElementsAnnotatedWith(XgManger.class);
        for (Element e : chanElements) {

            messager.printMessage(Diagnostic.Kind.NOTE, "printMessage2 : " + e.toString());

            XgManger managerAnno = e.getAnnotation(XgManger.class);
            int channelId = managerAnno.value();
            String managerName = e.toString();
            messager.printMessage(Diagnostic.Kind.NOTE, "id : " + channelId + " type:" + managerName);

            itemsMap.put(managerName, channelId);
        }

        try {
            Set<? extends Element> mainElements = roundEnv.getElementsAnnotatedWith(XgMain.class);

            for (Element e : mainElements) {
                // XgMain on anything other than a method is skipped without any message.
                if (e.getKind() != ElementKind.METHOD) {
                    continue;
                }

                messager.printMessage(Diagnostic.Kind.NOTE, "printMessage1 : " + e.toString());

                XgMain annotation = e.getAnnotation(XgMain.class);
                String className = annotation.value();


                // classElement - 声明该注解方法的类
                TypeElement classElement = (TypeElement) e.getEnclosingElement();

                messager.printMessage(Diagnostic.Kind.NOTE, "printMessage10 : " + classElement.getQualifiedName() + " generatedClassName:" + className);

                //生成继承基类
                generateCode(className, classElement);
            }
        } catch (IOException e) {
            // The try spans the whole loop. Creating a name the Filer has already created, e.g.
            // two XgMain methods resolving to the same class, throws here and skips the remaining
            // XgMain methods of this round.
            processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, e.toString());
            return false;
        }

        // Returning true claims the annotation types, so later processors are not asked about
        // them.
        return true;
    }

    private void generateCode(String generatedClassName, TypeElement classElement) throws IOException {

        String generatedFileName;
        // A simple name goes into the package of the declaring class; a dotted value is used as
        // the full name. E.g. declaring class com.a.Game, or com.a.Game.Inner, with value "Base"
        // gives com.a.Base.
        if (generatedClassName.indexOf(".") < 0) {
            generatedFileName = getPackageName(classElement) + "." + generatedClassName;
        }else{
            generatedFileName = generatedClassName;
        }



        messager.printMessage(Diagnostic.Kind.NOTE, "generatedFileName : " + generatedFileName);

        //生成文件
        JavaFileObject bindingFile = filer.createSourceFile(generatedFileName);
        messager.printMessage(Diagnostic.Kind.NOTE, "Creating " + bindingFile.toUri());

        Writer writer = bindingFile.openWriter();
        try {

            int i = generatedFileName.lastIndexOf('.');
            // The generated class must be in a named package. With no '.', substring(0, -1)
            // throws.
            String packageName = generatedFileName.substring(0, i);
            String simpleName = generatedFileName.substring(i + 1);
            PrintWriter pw = new PrintWriter(writer);
            pw.println("package " + packageName + ";");

            //类
            pw.println("\n class " + simpleName + " {");
            //构造方法
            pw.println("\n    protected " + simpleName + "() {}");

            //实现的方法
            pw.println("    protected final void registerMangerList() {");
            for (Map.Entry<String, Integer> entry : itemsMap.entrySet()) {
                String className = entry.getKey();
                Integer id = entry.getValue();
                // E.g. an entry with key K and id 201 writes "XAMain.registerWorkManger(201,
                // K.sharedManager());".
                pw.println("\n         XAMain.registerWorkManger(" + id + ", " + className + ".sharedManager());");
            }

            pw.println("    }");

            pw.println("}");
            // Flushes the PrintWriter's output into the file writer before the finally block
            // closes it.
            pw.flush();
        } finally {
            writer.close();
        }
    }

    /**
     * Drops the package prefix and its dot, then turns nested-class dots into '$'. E.g.
     * com.a.Game.Inner with package com.a gives Game$Inner.
     */
    private String getClassName(TypeElement type, String packageName) {
        int packageLen = packageName.length() + 1;
        return type.getQualifiedName().toString().substring(packageLen).replace('.', '$');
    }

    private String getPackageName(TypeElement type) {
        return elementUtils.getPackageOf(type).getQualifiedName().toString();
    }

    @Override
    public Set<String> getSupportedAnnotationTypes() {
        Set<String> annotations = new LinkedHashSet<String>();
        annotations.add(XgMain.class.getCanonicalName());
        annotations.add(XgManger.class.getCanonicalName());
        return annotations;
    }
}
