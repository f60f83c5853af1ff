package results;

/**
 * Classe que contem as informações de um estudante
 */
public class Student {
    //variáveis que contem os dados do estudante
    private String course;
    private String name;
    /**
     * Stored as an int, so leading zeros are lost and "00123" and 123 give the same number. Null
     * name or course is accepted without a check.
     */
    private int number;

    /**
     * Construtor
     *
     * @param name o nome do estudante
     * @param number o número de inscrição do estudante
     * @param course o curso do estudante
     */
    public Student(String name, int number, String course) {
        this.course = course;
        this.name = name;
        this.number = number;
    }

    /**
     * Devolve o curso do estudante
     * @return o curso do estudante
     */
    public String getCourse() {
        return course;
    }

    /**
     * Devolve o nome do estudante
     * @return o nome do estudante
     */
    public String getName() {
        return name;
    }

    /**
     *Devolve o número de inscrição do estudante
     * @return o número de inscrição do estudante
     */
    public int getNumber() {
        return number;
    }
}
