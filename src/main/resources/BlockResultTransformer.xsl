<?xml version="1.0" encoding="UTF-8"?>
<!--
    Lays out the block report that BlockPdfUtil.createXMLReportResult writes
    (root: caregiver, name, pnr, then one block element per block) as XSL-FO for FOP:
    a header with the kind of report (parameter ReportType: 1 patient, 2 care unit,
    3 care provider) and one table row per block, on A4 landscape pages.
-->
<xsl:stylesheet version="1.0"
                xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:fo="http://www.w3.org/1999/XSL/Format">

    <xsl:output method="xml" encoding="UTF-8" indent="yes"/>

    <xsl:param name="ReportType" select="0"/>

    <xsl:template match="/root">
        <fo:root font-family="Helvetica" font-size="9pt">
            <fo:layout-master-set>
                <fo:simple-page-master master-name="A4-landscape" page-width="297mm" page-height="210mm"
                                       margin="10mm">
                    <fo:region-body margin-top="24mm" margin-bottom="10mm"/>
                    <fo:region-before extent="22mm"/>
                    <fo:region-after extent="8mm"/>
                </fo:simple-page-master>
            </fo:layout-master-set>

            <fo:page-sequence master-reference="A4-landscape">
                <fo:static-content flow-name="xsl-region-before">
                    <fo:block font-size="14pt" font-weight="bold">
                        <xsl:choose>
                            <xsl:when test="$ReportType = 1">Patientrapport</xsl:when>
                            <xsl:when test="$ReportType = 2">Vårdenhetsrapport</xsl:when>
                            <xsl:when test="$ReportType = 3">Vårdgivarrapport</xsl:when>
                            <xsl:otherwise>Rapport</xsl:otherwise>
                        </xsl:choose>
                        <xsl:text> - spärrar</xsl:text>
                    </fo:block>
                    <fo:block>Vårdgivare: <xsl:value-of select="caregiver"/></fo:block>
                    <xsl:if test="string(name) != ''">
                        <fo:block>
                            <xsl:choose>
                                <xsl:when test="$ReportType = 2">Vårdenhet: </xsl:when>
                                <xsl:otherwise>Namn: </xsl:otherwise>
                            </xsl:choose>
                            <xsl:value-of select="name"/>
                        </fo:block>
                    </xsl:if>
                    <xsl:if test="string(pnr) != ''">
                        <fo:block>Personnummer: <xsl:value-of select="pnr"/></fo:block>
                    </xsl:if>
                </fo:static-content>

                <fo:static-content flow-name="xsl-region-after">
                    <fo:block text-align="end">Sida <fo:page-number/></fo:block>
                </fo:static-content>

                <fo:flow flow-name="xsl-region-body">
                    <xsl:choose>
                        <xsl:when test="block">
                            <fo:table table-layout="fixed" width="100%" border-collapse="collapse">
                                <fo:table-column column-width="22mm"/>
                                <fo:table-column column-width="14mm"/>
                                <fo:table-column column-width="22mm"/>
                                <fo:table-column column-width="22mm"/>
                                <fo:table-column column-width="24mm"/>
                                <fo:table-column column-width="46mm"/>
                                <fo:table-column column-width="28mm"/>
                                <fo:table-column column-width="26mm"/>
                                <fo:table-column column-width="proportional-column-width(1)"/>
                                <fo:table-header font-weight="bold" background-color="#dddddd">
                                    <fo:table-row>
                                        <xsl:call-template name="cell"><xsl:with-param name="text">Registrerad</xsl:with-param></xsl:call-template>
                                        <xsl:call-template name="cell"><xsl:with-param name="text">Typ</xsl:with-param></xsl:call-template>
                                        <xsl:call-template name="cell"><xsl:with-param name="text">Information fr.o.m.</xsl:with-param></xsl:call-template>
                                        <xsl:call-template name="cell"><xsl:with-param name="text">Information t.o.m.</xsl:with-param></xsl:call-template>
                                        <xsl:call-template name="cell"><xsl:with-param name="text">Spärras läkemedel</xsl:with-param></xsl:call-template>
                                        <xsl:call-template name="cell"><xsl:with-param name="text">Spärras uppmärksamhetsinformation</xsl:with-param></xsl:call-template>
                                        <xsl:call-template name="cell"><xsl:with-param name="text">Status</xsl:with-param></xsl:call-template>
                                        <xsl:call-template name="cell"><xsl:with-param name="text">Personnummer</xsl:with-param></xsl:call-template>
                                        <xsl:call-template name="cell"><xsl:with-param name="text">Vårdenhet</xsl:with-param></xsl:call-template>
                                    </fo:table-row>
                                </fo:table-header>
                                <fo:table-body>
                                    <xsl:apply-templates select="block"/>
                                </fo:table-body>
                            </fo:table>
                        </xsl:when>
                        <xsl:otherwise>
                            <fo:block>Inga spärrar.</fo:block>
                        </xsl:otherwise>
                    </xsl:choose>
                </fo:flow>
            </fo:page-sequence>
        </fo:root>
    </xsl:template>

    <xsl:template match="block">
        <fo:table-row>
            <xsl:call-template name="cell"><xsl:with-param name="text" select="regdate"/></xsl:call-template>
            <xsl:call-template name="cell"><xsl:with-param name="text" select="type"/></xsl:call-template>
            <xsl:call-template name="date-cell"><xsl:with-param name="date" select="from"/></xsl:call-template>
            <xsl:call-template name="date-cell"><xsl:with-param name="date" select="to"/></xsl:call-template>
            <xsl:call-template name="cell"><xsl:with-param name="text" select="lak"/></xsl:call-template>
            <xsl:call-template name="cell"><xsl:with-param name="text" select="uppm"/></xsl:call-template>
            <xsl:call-template name="cell"><xsl:with-param name="text" select="status"/></xsl:call-template>
            <xsl:call-template name="cell"><xsl:with-param name="text" select="ssn"/></xsl:call-template>
            <xsl:call-template name="cell"><xsl:with-param name="text" select="cu"/></xsl:call-template>
        </fo:table-row>
    </xsl:template>

    <!-- An empty date means the block has no time restriction at that end. -->
    <xsl:template name="date-cell">
        <xsl:param name="date"/>
        <xsl:call-template name="cell">
            <xsl:with-param name="text">
                <xsl:choose>
                    <xsl:when test="string($date) != ''"><xsl:value-of select="$date"/></xsl:when>
                    <xsl:otherwise>Ingen begränsning</xsl:otherwise>
                </xsl:choose>
            </xsl:with-param>
        </xsl:call-template>
    </xsl:template>

    <xsl:template name="cell">
        <xsl:param name="text"/>
        <fo:table-cell border="0.5pt solid #999999" padding="1mm">
            <fo:block wrap-option="wrap"><xsl:value-of select="$text"/></fo:block>
        </fo:table-cell>
    </xsl:template>

</xsl:stylesheet>
