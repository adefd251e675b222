/*
 * Turns a DOM element into a Template by generating bytecode with ASM and loading it at run time.
 * The constructor keeps the element, wraps it for serialization and compiles it at once.
 * compileTemplate runs an identity XSLT transform that replays the element as SAX events into
 * MethodGeneratingContentHandler, which appends ResponseWriter calls to a generated render method
 * and collects facet names. The class is defined through reflection in this class's loader and
 * instantiated, and render and getFacetNames delegate to that instance. After deserialization
 * readObject rebuilds the element and compiles a new class.
 */
package org.jvnet.hifaces.components.templatedpanel.impl;

import static org.objectweb.asm.Opcodes.*;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXResult;

import org.apache.commons.lang.StringUtils;
import org.jvnet.hifaces.components.templatedpanel.AbstractTemplate;
import org.jvnet.hifaces.components.templatedpanel.Template;
import org.jvnet.hifaces.util.SerializableDomElement;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class CompiledDomElementTemplate extends AbstractTemplate implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Rebuilt from element in the constructor and in readObject, since DOMSource is not
     * Serializable.
     */
    private transient DOMSource source;

    private final String templateName;

    private final String fragmentId;

    /**
     * Transient DOM node that readObject takes back from serializableElement.
     */
    private transient Element element;

    /**
     * The only form of the markup that goes into the serialized state.
     */
    private SerializableDomElement serializableElement;

    /**
     * Instance of the generated class that render and getFacetNames call. It is transient and
     * recompiled in readObject.
     */
    private transient Template compiledTemplate;

    /**
     * Attribute whose value names a facet rendered in place of the element. It is "use-facet"
     * unless the four-argument constructor gives another name.
     */
    private final String useFacetAttributeName;

    /**
     * Shared by all instances, and compileTemplate locks it while creating a transformer.
     */
    private static TransformerFactory TRANSFORMER_FACTORY = TransformerFactory.newInstance();

    /**
     * Shared counter, so every compile in a run, even concurrent ones, gets a distinct class-name
     * suffix.
     */
    private static final AtomicLong CLASS_NUMBER = new AtomicLong();

    protected Template getTemplate() {
        return compiledTemplate;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getFragmentId() {
        return fragmentId;
    }

    public CompiledDomElementTemplate(String templateName, String fragmentId, Element element) {
        this(templateName, fragmentId, element, "use-facet");
    }

    public CompiledDomElementTemplate(String templateName, String fragmentId, Element element, String useFacetAttributeName) {
        this.useFacetAttributeName = useFacetAttributeName;
        this.templateName = templateName;
        this.fragmentId = fragmentId;
        this.element = element;
        this.serializableElement = new SerializableDomElement(element);
        source = new DOMSource(element);
        // source must be set first, because compileTemplate reads it through getSource.
        compiledTemplate = compileTemplate(source);
    }

    public void render(FacesContext facesContext, UIComponent component) throws IOException {
        getTemplate().render(facesContext, component);
    }

    public String[] getFacetNames() {
        return getTemplate().getFacetNames();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException, SAXException {

        // defaultReadObject restores the names and serializableElement. The transient fields are
        // then rebuilt in constructor order, source before compile, so each deserialization
        // defines a new generated class.
        in.defaultReadObject();
        element = serializableElement.getElement();
        source = new DOMSource(element);
        compiledTemplate = compileTemplate(source);

    }

    public Source getSource() {
        return source;
    }

    /**
     * Maps each '.', '-', '\\' and ':' to '_' and keeps '$'. For example "Template-42$a.b7", where
     * a negative hash code supplies the '-', becomes "Template_42$a_b7".
     */
    public String correctName(String name) {
        return name.replace('.', '_').replace('-', '_').replace('\\', '_').replace(':', '_');
    }

    // Generates a Template subclass whose render method writes the DOM element, then loads and instantiates it
    protected Template compileTemplate(Source source) {
        // The sequence number keeps names apart when the same template is compiled again in the
        // same class loader, which rejects a duplicate class name.
        String draftClassName = "Template" + templateName.hashCode() + (fragmentId == null ? "" : "$" + fragmentId) + CLASS_NUMBER.incrementAndGet();
        // The same name goes to visit and to defineClass, so the two match. It has no package, so
        // the class lands in the default package.
        String className = correctName(draftClassName);
        // With the true flag the writer computes max stack and locals itself, which is why every
        // visitMaxs call passes zeros.
        ClassWriter classWriter = new ClassWriter(true);
        // The class extends AbstractTemplate and implements Template.
        classWriter.visit(V1_2, ACC_PUBLIC + ACC_SUPER, className, null, "org/jvnet/hifaces/components/templatedpanel/AbstractTemplate",
            new String[]{"org/jvnet/hifaces/components/templatedpanel/Template"});
        MethodVisitor m;

        {
            // Generated no-arg constructor that only calls AbstractTemplate's no-arg constructor,
            // which newInstance relies on below.
            m = classWriter.visitMethod(ACC_PUBLIC, "<init>", "()V", null, null);

            Label l0 = new Label();
            m.visitLabel(l0);
            m.visitLineNumber(14, l0);
            m.visitVarInsn(ALOAD, 0);
            m.visitMethodInsn(INVOKESPECIAL, "org/jvnet/hifaces/components/templatedpanel/AbstractTemplate", "<init>", "()V");
            Label l1 = new Label();
            m.visitLabel(l1);
            m.visitLineNumber(15, l1);
            m.visitInsn(RETURN);
            Label l2 = new Label();
            m.visitLabel(l2);
            m.visitLocalVariable("this", "Lorg/jvnet/hifaces/components/templatedpanel/AbstractTemplate;", null, l0, l2, 0);
            m.visitMaxs(0, 0);
        }

        Transformer transformer;
        // A fresh identity transformer is made per compile, and only its creation is locked, since
        // the factory is shared.
        synchronized (TRANSFORMER_FACTORY) {
            try {
                transformer = TRANSFORMER_FACTORY.newTransformer();
            } catch (TransformerConfigurationException e) {
                return null;
            }
        }


        {
            // Generated render method, where slot 0 is this, 1 the context, 2 the component, 3 the
            // response writer and 4 the current facet. All instructions the content handler emits
            // rely on these slots.
            m = classWriter.visitMethod(ACC_PUBLIC, "render", "(Ljavax/faces/context/FacesContext;Ljavax/faces/component/UIComponent;)V",
                null, new String[]{"java/io/IOException"});


            Label l0 = new Label();
            m.visitLabel(l0);
            m.visitVarInsn(ALOAD, 1);
            m.visitMethodInsn(INVOKEVIRTUAL, "javax/faces/context/FacesContext", "getResponseWriter",
                "()Ljavax/faces/context/ResponseWriter;");
            // The response writer is fetched once and kept in slot 3 for every later write.
            m.visitVarInsn(ASTORE, 3);

            Label l1 = new Label();
            m.visitLabel(l1);
            // Slot 4 starts as null so it holds a reference on every path before an if-facet or
            // use-facet element assigns it.
            m.visitInsn(ACONST_NULL);
            m.visitVarInsn(ASTORE, 4);

            Label l2 = new Label();

            // The handler appends instructions to m as SAX events arrive, so the markup becomes
            // straight-line calls between this prologue and the RETURN below.
            MethodGeneratingContentHandler target = new MethodGeneratingContentHandler(m, useFacetAttributeName);
            try {
                // With no stylesheet the transformer copies the DOM unchanged, firing
                // startElement, characters and endElement on the handler in document order.
                transformer.transform(getSource(), new SAXResult(target));
            } catch (TransformerException e) {
                return null;
            }

            Label l3 = new Label();
            m.visitLabel(l3);
            m.visitInsn(RETURN);
            Label l4 = new Label();
            m.visitLabel(l4);
            // These entries only name the slots for debugging and do not change execution.
            m.visitLocalVariable("this", "L" + className + ";", null, l0, l4, 0);
            m.visitLocalVariable("facesContext", "Ljavax/faces/context/FacesContext;", null, l0, l4, 1);
            m.visitLocalVariable("component", "Ljavax/faces/component/UIComponent;", null, l0, l4, 2);
            m.visitLocalVariable("responseWriter", "Ljavax/faces/context/ResponseWriter;", null, l1, l4, 3);
            m.visitLocalVariable("facet", "Ljavax/faces/component/UIComponent;", null, l2, l4, 4);

            m.visitMaxs(0, 0);
            // Facet names come from a HashSet, so each appears once and their order in the array
            // is not fixed.
            Collection draftFacetNames = target.getFacetNames();
            String[] facetNames = (String[]) draftFacetNames.toArray(new String[draftFacetNames.size()]);
            // getFacetNames is added to the same class before visitEnd closes it.
            generateGetFacetNames(classWriter, facetNames);
        }

        classWriter.visitEnd();

        byte[] byteCode = classWriter.toByteArray();
        Class clazz = loadClass(className, byteCode);
        if (clazz != null)
            try {
                // newInstance runs the generated no-arg constructor. A failure is printed and null
                // is returned.
                return (Template) clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        return null;
    }

    /**
     * Emits a getFacetNames method that builds a new array on each call. For {"header", "footer"}
     * it pushes 2 and creates a String array, then for index 0 and 1 pushes the index and the
     * constant and stores it, leaving the array for ARETURN.
     */
    public void generateGetFacetNames(ClassVisitor classVisitor, String[] facetNames) {
        MethodVisitor mv;
        {
            mv = classVisitor.visitMethod(ACC_PUBLIC, "getFacetNames", "()[Ljava/lang/String;", null, null);
            mv.visitCode();
            mv.visitIntInsn(BIPUSH, facetNames.length);
            mv.visitTypeInsn(ANEWARRAY, "java/lang/String");
            for (int i = 0; i < facetNames.length; i++) {
                // DUP keeps a copy of the array reference on the stack, because AASTORE consumes
                // one.
                mv.visitInsn(DUP);
                mv.visitIntInsn(BIPUSH, i);
                mv.visitLdcInsn(facetNames[i]);
                mv.visitInsn(AASTORE);
            }
            mv.visitInsn(ARETURN);
            mv.visitMaxs(0, 0);
            mv.visitEnd();
        }
    }

    // Defines the generated class in this class's loader via reflection on ClassLoader.defineClass
    private Class loadClass(String className, byte[] classBytes) {
        Class clazz = null;
        try {
            // This class's loader is used so the generated code can link to AbstractTemplate and
            // the other library types it names.
            ClassLoader loader = this.getClass().getClassLoader();
            Class classLoaderClass = Class.forName("java.lang.ClassLoader");
            // ClassLoader.defineClass(String, byte[], int, int) is protected, so it is looked up
            // reflectively and made accessible for this one call.
            Method method = classLoaderClass.getDeclaredMethod("defineClass", new Class[]{String.class, byte[].class,
                Integer.TYPE, Integer.TYPE});
            method.setAccessible(true);

            try {
                // Offset 0 and the full length define the whole array as one class.
                Object[] args = new Object[]{className, classBytes, new Integer(0), new Integer(classBytes.length)};
                clazz = (Class) method.invoke(loader, args);
            } finally {
                // The finally resets accessibility even when invoke throws.
                method.setAccessible(false);
            }
        } catch (Exception e) {
            // Any reflective or linkage error ends in a printed stack trace and a null result.
            e.printStackTrace();
            return null;
        }
        return clazz;
    }

    /**
     * SAX handler that turns each event into bytecode on mv. depth tracks nesting with the root at
     * 1. labels holds one label per open element. ignoredDepth marks the level of a use-facet
     * element whose subtree the facet replaces.
     */
    private class MethodGeneratingContentHandler implements ContentHandler

    {

        /**
         * Stack of labels, one per open element. Each label is placed just after that element's
         * end tag, so a jump to it skips the whole element.
         */
        private List labels = new ArrayList();

        /**
         * Nesting level of the current element, which is 0 outside the root and 1 for the root
         * itself.
         */
        protected int depth = 0;

        /**
         * Every facet named by if-facet or use-facet, kept without duplicates.
         */
        private Collection facetNames = new HashSet();

        public void down() {
            depth++;
        }

        public void up() {
            // Runs after the element's end is handled, so leaving the element that started
            // ignoring ends it. For example, use-facet at depth 2 sets ignoredDepth to 2 and its
            // children at depth 3 are skipped. At its own endElement depth is still 2, so
            // ignoredDepth resets to -1 before depth drops to 1.
            if ((ignoredDepth != -1) && (ignoredDepth == depth))
                ignoredDepth = -1;
            depth--;
        }

        /**
         * -1 means nothing is skipped; any other value is the depth of the element that started
         * skipping.
         */
        protected int ignoredDepth = -1;

        public boolean isIgnoring() {
            // True for the element that started skipping and everything nested below it.
            return ((ignoredDepth != -1) && (depth >= ignoredDepth));
        }

        public void ignore() {
            // A level already set is kept.
            if (ignoredDepth == -1)
                ignoredDepth = depth;
        }

        private final MethodVisitor mv;

        private final String useFacetAttributeName;

        public MethodGeneratingContentHandler(MethodVisitor mv, String useFacetAttributeName) {
            this.mv = mv;
            this.useFacetAttributeName = useFacetAttributeName;
        }

        public Collection getFacetNames() {
            return facetNames;
        }

        // ContentHandler implementation

        public void startPrefixMapping(String prefix, String uri) throws SAXException {
        }

        public void endPrefixMapping(String prefix) throws SAXException {
        }

        public void startDocument() throws SAXException {
        }

        public void endDocument() throws SAXException {
        }

        public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
            // down() runs first, so depth already counts this element. The label pushed here is
            // placed by the matching endElement.
            down();
            Label label = new Label();
            labels.add(label);

            // if-facet
            if (!this.isIgnoring()) {
                // The emitted code loads the named facet into slot 4 and jumps to the element's
                // label when the facet is null or isRendered is false, so the element's tags and
                // content are skipped. The test runs on every render.
                String ifFacet = atts.getValue("if-facet");
                if (!StringUtils.isEmpty(ifFacet)) {
                    facetNames.add(ifFacet);
                    mv.visitVarInsn(ALOAD, 2);
                    mv.visitLdcInsn(ifFacet);
                    mv.visitMethodInsn(INVOKEVIRTUAL, "javax/faces/component/UIComponent", "getFacet",
                        "(Ljava/lang/String;)Ljavax/faces/component/UIComponent;");
                    mv.visitVarInsn(ASTORE, 4);
                    mv.visitVarInsn(ALOAD, 4);
                    mv.visitJumpInsn(IFNULL, label);
                    mv.visitVarInsn(ALOAD, 4);
                    mv.visitMethodInsn(INVOKEVIRTUAL, "javax/faces/component/UIComponent", "isRendered", "()Z");
                    // IFEQ jumps when isRendered returned false, which is 0 on the stack.
                    mv.visitJumpInsn(IFEQ, label);
                }
            }

            // use-facet
            if (!this.isIgnoring()) {
                // The subtree is marked as skipped, and the emitted code renders the named facet
                // through TemplateUtils.renderChild when present. The element's own tags,
                // attributes and children are not written.
                String useFacet = atts.getValue(useFacetAttributeName);
                if (!StringUtils.isEmpty(useFacet)) {
                    // ignore() is called before the isIgnoring test below, so this element's start
                    // tag and attributes are skipped too.
                    ignore();
                    facetNames.add(useFacet);
                    mv.visitVarInsn(ALOAD, 2);
                    mv.visitLdcInsn(useFacet);
                    mv.visitMethodInsn(INVOKEVIRTUAL, "javax/faces/component/UIComponent", "getFacet",
                        "(Ljava/lang/String;)Ljavax/faces/component/UIComponent;");
                    mv.visitVarInsn(ASTORE, 4);
                    Label ifNull = label;
                    mv.visitVarInsn(ALOAD, 4);
                    mv.visitJumpInsn(IFNULL, ifNull);

                    mv.visitVarInsn(ALOAD, 1);
                    mv.visitVarInsn(ALOAD, 4);
                    mv.visitMethodInsn(INVOKESTATIC, "org/jvnet/hifaces/components/templatedpanel/util/TemplateUtils", "renderChild",
                        "(Ljavax/faces/context/FacesContext;Ljavax/faces/component/UIComponent;)V");

                    // The label is placed right after the render call, so a null facet only skips
                    // renderChild.
                    mv.visitLabel(ifNull);
                }
            }
            if (!this.isIgnoring()) {
                // Emits responseWriter.startElement(qName, component), where qName keeps any
                // prefix as written.
                mv.visitVarInsn(ALOAD, 3);
                mv.visitLdcInsn(qName);
                mv.visitVarInsn(ALOAD, 2);
                mv.visitMethodInsn(INVOKEVIRTUAL, "javax/faces/context/ResponseWriter", "startElement",
                    "(Ljava/lang/String;Ljavax/faces/component/UIComponent;)V");

                // Only the root, at depth 1, gets the component's client id as its id.
                if (depth == 1) {
                    mv.visitVarInsn(ALOAD, 3);
                    mv.visitLdcInsn("id");
                    mv.visitVarInsn(ALOAD, 2);
                    mv.visitVarInsn(ALOAD, 1);
                    mv.visitMethodInsn(INVOKEVIRTUAL, "javax/faces/component/UIComponent", "getClientId",
                        "(Ljavax/faces/context/FacesContext;)Ljava/lang/String;");
                    mv.visitInsn(ACONST_NULL);
                    mv.visitMethodInsn(INVOKEVIRTUAL, "javax/faces/context/ResponseWriter", "writeAttribute",
                        "(Ljava/lang/String;Ljava/lang/Object;Ljava/lang/String;)V");
                }

                // Attributes are copied as written, marker attributes included, but for the root's
                // own id, which the client id replaces.
                for (int i = 0; i < atts.getLength(); i++) {
                    String attributeName = atts.getQName(i);
                    String attributeValue = atts.getValue(i);
                    if (depth == 1 && "id".equals(attributeName))
                        continue;
                    // Name and value become string constants in the class, so they are fixed at
                    // compile time, and the null argument gives no property name.
                    mv.visitVarInsn(ALOAD, 3);
                    mv.visitLdcInsn(attributeName);
                    mv.visitLdcInsn(attributeValue);
                    mv.visitInsn(ACONST_NULL);
                    mv.visitMethodInsn(INVOKEVIRTUAL, "javax/faces/context/ResponseWriter", "writeAttribute",
                        "(Ljava/lang/String;Ljava/lang/Object;Ljava/lang/String;)V");
                }
            }
        }

        public void endElement(String uri, String localName, String qName) throws SAXException {
            // The end tag is written unless the element is skipped. The label and up() come after
            // it, so the element that started skipping also loses its end tag.
            if (!isIgnoring()) {
                mv.visitVarInsn(ALOAD, 3);
                mv.visitLdcInsn(qName);
                mv.visitMethodInsn(INVOKEVIRTUAL, "javax/faces/context/ResponseWriter", "endElement", "(Ljava/lang/String;)V");
            }
            // Removing the last label pairs it with the matching startElement, as SAX events nest.
            Label label = (Label) labels.remove(labels.size() - 1);
            mv.visitLabel(label);
            up();
        }

        public void characters(char[] ch, int start, int length) throws SAXException {
            // Text outside skipped subtrees is copied. A parser may split one text run over
            // several calls, and each call becomes its own writeText.
            if (!isIgnoring()) {
                write(toString(ch, start, length));
            }
        }

        public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
            if (!isIgnoring()) {
                write(toString(ch, start, length));
            }
        }

        /**
         * Processing instructions are dropped, and XML comments never reach a ContentHandler, so
         * neither appears in the output.
         */
        public void processingInstruction(String target, String data) throws SAXException {
            //nop
        }

        public void setDocumentLocator(Locator locator) {
            //nop
        }

        public void skippedEntity(String name) throws SAXException {
            //nop

        }

        // utility methods
        private String toString(char[] ch, int start, int length) {
            // Only the slice is copied, since the parser may reuse ch after the call.
            char[] chars = new char[length];
            System.arraycopy(ch, start, chars, 0, length);
            return new String(chars);
        }

        private void write(String str) {
            // writeText escapes the text again, as the parser unescaped its entities.
            mv.visitVarInsn(ALOAD, 3);
            // The text becomes a string constant in the class, and the null argument gives no
            // property name.
            mv.visitLdcInsn(str);
            mv.visitInsn(ACONST_NULL);
            mv.visitMethodInsn(INVOKEVIRTUAL, "javax/faces/context/ResponseWriter", "writeText", "(Ljava/lang/Object;Ljava/lang/String;)V");
        }

    }

}
